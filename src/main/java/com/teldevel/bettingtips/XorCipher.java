package com.teldevel.bettingtips;

import android.util.Base64;

public class XorCipher {
    public static String decryptString(String encryptedString, String key) {
        byte[] encryptedBytes = decodeBase64(encryptedString);
        byte[] keyBytes = key.getBytes();
        byte[] decryptedBytes = xorBytes(encryptedBytes, keyBytes);
        return new String(decryptedBytes);
    }

    private static byte[] decodeBase64(String encodedString) {
        return Base64.decode(encodedString,Base64.DEFAULT);
    }

    private static byte[] xorBytes(byte[] bytes, byte[] key) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        return result;
    }
}
