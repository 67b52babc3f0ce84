/*
 * Decodes strings through one shared XorCipher using a single fixed key.
 */
package com.ay.sdk;

import app.cipher.XorCipher;

public final class StringDecoder {
    private static final XorCipher cipher = new XorCipher();

    public static String decode(String str) {
        return cipher.decode(str, "sdwzzyrr");
    }
}
