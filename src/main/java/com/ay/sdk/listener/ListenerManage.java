/*
 * Lazily created singleton holding one ISDKLoginListener, so the code that registers a listener
 * and the code that later fires it share it without passing it around.
 */
package com.ay.sdk.listener;

/**
 * 保存登录回调，供 LoginWebViewActivity 登录完成后取用
 */
public class ListenerManage {
    private static ListenerManage sListenerManage = null;
    private ISDKLoginListener mILoginListener;

    private ListenerManage() {
    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static ListenerManage getInstance() {
        if (sListenerManage == null) {
            sListenerManage = new ListenerManage();
        }
        return sListenerManage;
    }

    public ISDKLoginListener getILoginListener() {
        return mILoginListener;
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null clears it.
     */
    public void setILoginListener(ISDKLoginListener loginListener) {
        this.mILoginListener = loginListener;
    }
}
