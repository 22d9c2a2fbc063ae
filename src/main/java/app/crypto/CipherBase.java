/*
 * Base for string ciphers. It keeps the key, checks the key's length once, and wraps the subclass
 * hooks so that empty input, or any Exception, yields an empty string instead of a failure.
 */
package app.crypto;

import android.text.TextUtils;

public abstract class CipherBase {


    protected String key;


    CipherBase(String privateKey) {
        this.key = privateKey;

        // Allowed key length is 8 to 32 characters inclusive; for example, a 7-character key
        // throws here.
        if (TextUtils.isEmpty(privateKey) || privateKey.length() < 8 || privateKey.length() > 32) {
            throw new RuntimeException("The private key is error, Key is "
                + (privateKey == null ? "null" : privateKey));
        }
    }


    public String encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            return doEncrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String decrypt(String encData) {
        if (TextUtils.isEmpty(encData)) {
            return "";
        }
        try {
            return doDecrypt(encData);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected abstract String doDecrypt(String data);

    protected abstract String doEncrypt(String data);

}
