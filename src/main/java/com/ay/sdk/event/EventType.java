/*
 * Holds string constants for named events, each produced by StringDecoder.decode once when the
 * class is initialized.
 */
package com.ay.sdk.event;

import com.ay.sdk.StringDecoder;

public class EventType {
    /**
     * Each value comes from a method call, so these are not compile-time constants. Callers read
     * them at run time, and a change here takes effect without recompiling the code that uses
     * them.
     */
    public static final String PULL_VERSION = StringDecoder.decode("");
    public static final String START_CDN = StringDecoder.decode("");
    public static final String CDN_5 = StringDecoder.decode("");
    public static final String CDN_30 = StringDecoder.decode("");
    public static final String CDN_60 = StringDecoder.decode("");
    public static final String CDN_FINISH = StringDecoder.decode("");
    public static final String NOTNETWORK_CLICK = StringDecoder.decode("");
    public static final String PULL_GAMESHOW = StringDecoder.decode("");
    public static final String CLICK_OK = StringDecoder.decode("");
    public static final String LQSDKLOGIN = StringDecoder.decode("");
    public static final String START_GAME = StringDecoder.decode("");

    /**
     * The CLICK_ constants are set up the same way, in declaration order, after the group above.
     */
    public static final String CLICK_FB = StringDecoder.decode("");
    public static final String CLICK_LOGIN = StringDecoder.decode("");
    public static final String CLICK_GUEST = StringDecoder.decode("");
    public static final String CLICK_PLATFORM = StringDecoder.decode("");
    public static final String CLICK_REGISTER = StringDecoder.decode("");
}
