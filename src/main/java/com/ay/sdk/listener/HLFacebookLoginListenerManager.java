/*
 * Keeps one process-wide Facebook login listener in a static slot. Setting a listener replaces any
 * earlier one, and the getter returns null until one is set.
 */
package com.ay.sdk.listener;

public class HLFacebookLoginListenerManager {

    /**
     * Shared by all callers; passing null to the setter clears it.
     */
    private static HLFacebookLoginListener sHLFacebookLoginListener;

    public interface HLFacebookLoginListener {
        public void onFbTokenResult(String token);
        public void onFbTokenResultError(String errorStr);
    }

    public static HLFacebookLoginListener getHLFacebookLoginListener() {
        return sHLFacebookLoginListener;
    }

    public static void setHLFacebookLoginListener(
    		HLFacebookLoginListener listener) {
        HLFacebookLoginListenerManager.sHLFacebookLoginListener = listener;
    }
}
