package com.norvavio.overseaad.s2s.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC decryption of the package filter list the ad server sends: its first 32 hex characters
 * are the IV (setVipAra), the rest the hex ciphertext.
 */
public final class AesUtils {
    /** Placeholder, like CipherFactory's default key: the real key is not part of this source. */
    public static final String PACKAGE_INFO_PASSWORD = "PLACEHOLDER_KEY_0123456789ABCDEF";

    private static volatile byte[] sIv;

    private AesUtils() {
    }

    public static void setVipAra(String vipAra) {
        sIv = hexToBytes(vipAra);
    }

    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String decrypt(byte[] data, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(sIv));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
