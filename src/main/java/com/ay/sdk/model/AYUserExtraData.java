/*
 * Subclasses TfzUserExtraData without adding fields, giving callers an extra-data type in this
 * package.
 */
package com.ay.sdk.model;

import com.ralrirex.game.sdk.TfzUserExtraData;

public class AYUserExtraData extends TfzUserExtraData {

    public AYUserExtraData() {
        super();
    }
}
