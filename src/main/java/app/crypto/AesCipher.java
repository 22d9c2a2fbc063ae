/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, and exchanges ciphertext
 * as Base64 text. The key text held by CipherBase supplies the key bytes. Its first 16 characters
 * supply the IV, which stays fixed for the life of the instance. Each call builds a fresh Cipher
 * through createCipher, so no Cipher state carries over between calls.
 */
package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher extends CipherBase {

    private final String charset = "UTF-8";
    private IvParameterSpec iv = null;

    AesCipher(String privateKey) {
        super(privateKey);
        try {
            // A key shorter than 16 characters passes the base class length check but makes
            // substring throw StringIndexOutOfBoundsException out of this constructor.
            iv = new IvParameterSpec(privateKey.substring(0, 16).getBytes(charset));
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
            // Decodes with the platform default charset, which is UTF-8 on Android, so text
            // round-trips with doEncrypt.
            return new String(byteEncryData);
        } catch (Throwable e) {
            // Writing throw in front of rethrow tells the compiler this path never returns
            // normally. Because T is inferred as an unchecked type, no throws clause is needed.
            throw rethrow(e);
        }
    }

    @Override
    protected String doEncrypt(String data) {
        try {
            byte[] byteContent = data.getBytes(charset);
            Cipher cipher = createCipher(true);
            byte[] byteEncryData = cipher.doFinal(byteContent);
            return Base64.encodeToString(byteEncryData, Base64.DEFAULT);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private Cipher createCipher(boolean isEncode) {
        try {
            int mode = !isEncode ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
            byte[] keyByte = key.getBytes(charset);
            SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // init rejects key bytes unless they are 16, 24 or 32 long. That error passes through
            // rethrow, and CipherBase turns it into an empty result.
            cipher.init(mode, skeySpec, iv);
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
