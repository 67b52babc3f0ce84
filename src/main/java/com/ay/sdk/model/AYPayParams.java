/*
 * Subclasses TfzPayParams without adding fields, giving callers a pay parameter type in this
 * package.
 */
package com.ay.sdk.model;

import com.ralrirex.game.sdk.TfzPayParams;

public class AYPayParams extends TfzPayParams {

    public AYPayParams() {
        super();
    }
}
