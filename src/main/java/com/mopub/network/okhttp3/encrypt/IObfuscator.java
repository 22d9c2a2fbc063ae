package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.request.BaseHttpRequest;

/**
 * Encrypts request bodies and GET queries and decrypts response bodies.
 */
public interface IObfuscator {
    byte[] decryptBody(byte[] data);

    byte[] encryptBody(byte[] data);

    String encryptUrlForGet(String url, BaseHttpRequest request);
}
