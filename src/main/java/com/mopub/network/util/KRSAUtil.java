/*
 * Encrypts or decrypts a byte array with an RSA public key given as Base64 X.509 text. Both public
 * methods share doFinal, which decodes the key, sets up the cipher and feeds the data in
 * fixed-size chunks, concatenating their outputs.
 */
package com.mopub.network.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a Base64 X.509 public key; data longer than one block is processed block by block.
 */
public final class KRSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private KRSAUtil() {
    }

    private static Key publicKey(String base64Key) throws Exception {
        byte[] keyBytes = KBase64.decode2Bytes(base64Key);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    private static byte[] doFinal(int mode, byte[] data, String base64Key) throws Exception {
        Key key = publicKey(base64Key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        // With a 2048-bit key, keyBytes is 256. PKCS#1 v1.5 padding takes 11 bytes, so encryption
        // reads 245-byte chunks: 500 bytes become 245, 245 and 10, giving 3 × 256 = 768 output
        // bytes. Decryption reads whole 256-byte blocks.
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty array skips the loop and yields an empty result.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    public static byte[] encryptByPublicKey(byte[] data, String base64Key) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, base64Key);
    }

    public static byte[] decryptByPublicKey(byte[] data, String base64Key) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, base64Key);
    }
}
