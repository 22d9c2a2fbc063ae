package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.util.ParamParser;

/**
 * Default Encryption Implement for network communication<Br>
 * 默认的网络通讯加密实现：<Br>
 * 不对请求进行加密<Br>
 * 不对返回数据进行解密<Br>
 * Get请求无加密
 */
public class DefaultObfuscator implements IObfuscator {

    @Override
    public byte[] decryptBody(byte[] data) {
        // Returns the same array reference, so caller and result share one buffer.
        return data;
    }

    @Override
    public byte[] encryptBody(byte[] data) {
        return data;
    }

    @Override
    public String encryptUrlForGet(String url, BaseHttpRequest request) {
        // The request must not be null, since its parameters are read here.
        return ParamParser.buildGetUrl(url, request.getParams());
    }
}
