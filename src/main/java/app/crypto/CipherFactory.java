/*
 * Process-wide cache of ciphers with one slot per algorithm name, each held through a
 * SoftReference so the garbage collector may drop it. getCipher reuses the cached instance only
 * while its key equals the requested one. Otherwise it builds a new instance and replaces the
 * slot. The singleton is created lazily with double-checked locking on a volatile field.
 */
package app.crypto;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class CipherFactory {

    private static volatile CipherFactory instance;
    private final String defaultKey = "PLACEHOLDER_KEY_0123456789ABCDEF";
    private Map<String, SoftReference<CipherBase>> cache = new HashMap();

    public static CipherFactory getInstance() {
        if (instance == null) {
            synchronized (CipherFactory.class) {
                if (instance == null) {
                    instance = new CipherFactory();
                }
            }
        }
        return instance;
    }

    private CipherFactory() {}

    public CipherBase getDefaultCipher(@NonNull String type) {
        return getCipher(type, defaultKey);
    }

    public CipherBase getCipher(@NonNull String type, @NonNull String privateKey) {
        CipherBase cipher = ObjectUtil.getReferent(cache.get(type));
        // Example: AES with key A, then AES with key B, builds a new AesCipher for B and evicts
        // A's instance; a later AES call with key A rebuilds it again.
        if (cipher == null || !privateKey.equals(cipher.key)) {
            if ("AES".equals(type)) {
                cipher = new AesCipher(privateKey);
            } else if ("DES".equals(type)) {
                cipher = new DesCipher(privateKey);
            } else {
                throw new RuntimeException("The method is error: " + type);
            }

            cache.put(type, new SoftReference(cipher));
        }

        cipher.key = privateKey;
        return cipher;
    }
}
