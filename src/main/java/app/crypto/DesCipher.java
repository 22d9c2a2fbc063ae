/*
 * Counterpart of the AES cipher, using DES in CBC mode with PKCS5 padding and Base64 text. The IV
 * is the first 8 characters of the key, which matches the 8-byte DES block. Each call builds a
 * fresh Cipher, with a key derived through SecretKeyFactory from a DESKeySpec.
 */
package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class DesCipher extends CipherBase {

    private final String charset = "UTF-8";
    private IvParameterSpec iv = null;

    DesCipher(String privateKey) {
        super(privateKey);
        try {
            // CipherBase guarantees at least 8 characters, so this substring cannot run out of
            // range.
            iv = new IvParameterSpec(privateKey.substring(0, 8).getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doDecrypt(String data) {
        try {
            byte[] encData = data.getBytes(charset);
            byte[] finalByte = Base64.decode(encData, Base64.DEFAULT);
            Cipher cipher = createCipher(false);
            byte[] byteEncryData = cipher.doFinal(finalByte);
            return new String(byteEncryData);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected String doEncrypt(String data) {
        try {
            byte[] byteContent = data.getBytes(charset);
            Cipher cipher = createCipher(true);
            byte[] byteEncryData = cipher.doFinal(byteContent);
            // Base64.DEFAULT wraps output every 76 characters and adds a trailing newline;
            // decoding with DEFAULT accepts these line breaks.
            return Base64.encodeToString(byteEncryData, Base64.DEFAULT);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private Cipher createCipher(boolean isEncode) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            int mode = !isEncode ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
            // DESKeySpec reads only the first 8 key bytes, so any keys that share those 8 bytes
            // give the same DES key.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(charset));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            cipher.init(mode, secretKey, iv);
            return cipher;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
