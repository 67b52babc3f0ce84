/*
 * Encrypts a string with AES, using the key's UTF-8 bytes, which must be 16, 24 or 32 bytes long.
 * Any failure, such as another key length or null input, is logged and returns null.
 */
package com.ralrirex.mobile.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * AES/ECB/PKCS5Padding，key 为 UTF-8 字节，结果 Base64 (NO_WRAP)
     */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Padding rounds the output up to whole 16-byte blocks: a 5-byte text gives 16 bytes,
            // which Base64 turns into 24 characters.
            byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("encrypt " + e.getMessage());
            return null;
        }
    }
}
