/*
 * Declares a single onExit callback for exit handling.
 */
package com.ay.sdk.listener;

public interface IExitListener {
    public void onExit();
}
