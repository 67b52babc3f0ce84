/*
 * Keeps five string keys, each decoded through StringDecoder when the class is initialized and
 * fixed from then on.
 */
package com.ay.sdk.event;

import com.ay.sdk.StringDecoder;

public class StringKey {

    public static final String gameCode = StringDecoder.decode("");
    public static final String siteCode = StringDecoder.decode("");
    public static final String language = StringDecoder.decode("");
    public static final String pay_query_failure = StringDecoder.decode("");
    public static final String try_again_later = StringDecoder.decode("");
}
