/*
 * Turns an encoded string back into text: ByteDecoder.decode with flag 2 yields bytes, and
 * xorBytes XORs each byte with the key's characters in a repeating cycle before the bytes are read
 * as UTF-8.
 */
package app.cipher;

import app.ByteDecoder;

import java.io.UnsupportedEncodingException;

public final class XorCipher {
    // Decodes the input with ByteDecoder (flag 2), then XORs the bytes with the repeating key.
    public String decode(String str, String key) {
        try {
            return new String(xorBytes(ByteDecoder.decode(str, 2), key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(xorBytes(ByteDecoder.decode(str, 2), key));
        }
    }

    private static byte[] xorBytes(byte[] data, String key) {
        int dataLength = data.length;
        int keyLength = key.length();
        int keyIndex = 0;
        for (int i = 0; i < dataLength; i++) {
            // Resets the index so the key repeats over longer data; the input array is changed in
            // place and returned.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            char keyChar = key.charAt(keyIndex);
            data[i] = (byte) (data[i] ^ keyChar);
            keyIndex++;
        }
        return data;
    }
}
