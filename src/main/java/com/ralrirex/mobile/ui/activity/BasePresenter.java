/*
 * Presenter contract with a single no-argument start method that returns nothing.
 */
package com.ralrirex.mobile.ui.activity;

public interface BasePresenter {
    void start();
}
