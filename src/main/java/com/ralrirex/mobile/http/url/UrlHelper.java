/*
 * Pairs a request URL with the TFZ_HW_APP_KEY value read from the SDK meta-data, returning both in
 * a two-element array.
 */
package com.ralrirex.mobile.http.url;

import com.ralrirex.game.sdk.TfzSDK;

public class UrlHelper {
    /**
     * [0] 请求地址，[1] 加密 key (meta-data TFZ_HW_APP_KEY)
     */
    public static String[] getUrlAndKey(String url) {
        return new String[]{url, TfzSDK.getInstance().getMetaData().getString("TFZ_HW_APP_KEY")};
    }
}
