/*
 * Encrypts request bodies and GET query strings, and decrypts response bodies, through KRSAUtil
 * using key text read from two app assets. Each asset is read through XorInputStream and decoded
 * from hex pairs into an ASCII string, which is handed to KRSAUtil as the key. Bodies are
 * Base64-encoded after encryption and Base64-decoded before decryption. Crypto failures give a
 * null body or an unchanged URL instead of an exception.
 */
package com.mopub.network.okhttp3.encrypt;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.mopub.network.InternalGlobal;
import com.mopub.network.okhttp3.helper.SecurityHelper;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.util.KBase64;
import com.mopub.network.util.KIO;
import com.mopub.network.util.KRSAUtil;
import com.mopub.network.util.ParamParser;
import com.mopub.network.util.XorInputStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Version1Obfuscator implements IObfuscator {

    private static String encryptKeyPath;
    private static String decryptKeyPath;

    private static String getEncryptKeyPath() {
        if (TextUtils.isEmpty(encryptKeyPath)) {
            String path = String.format("%s%s%s.%s", "draw", "abl", "e/e", "png");
            // InternalGlobal.sContext must be set before the first call, since loadKeyFromAsset
            // calls getAssets on it outside its try block.
            final String keyPath = loadKeyFromAsset(InternalGlobal.sContext, path);
            if (TextUtils.isEmpty(keyPath)) {
                synchronized (SecurityHelper.class) {
                    if (!TextUtils.isEmpty(encryptKeyPath)) {
                        return encryptKeyPath;
                    }
                    encryptKeyPath = keyPath;
                }
            }
            return keyPath;
        } else {
            return encryptKeyPath;
        }
    }

    private static String getDecryptKeyPath() {
        if (TextUtils.isEmpty(decryptKeyPath)) {
            String path = String.format("%s%s%s.%s", "draw", "abl", "e/d", "png");
            final String keyPath = loadKeyFromAsset(InternalGlobal.sContext, path);

            if (TextUtils.isEmpty(keyPath)) {
                synchronized (SecurityHelper.class) {
                    if (!TextUtils.isEmpty(decryptKeyPath)) {
                        return decryptKeyPath;
                    }
                    decryptKeyPath = keyPath;
                }
            }
            return keyPath;
        } else {
            return decryptKeyPath;
        }
    }

    private static String loadKeyFromAsset(Context context, String s) {
        final AssetManager assets = context.getAssets();
        InputStream is = null;
        // Two bytes per read, because each decoded byte is stored as two hex characters.
        final byte[] buffer = new byte[2];
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XorInputStream xorIs = null;
        try {
            is = assets.open(s);
            xorIs = new XorInputStream(is, "56#jha~uo");
            // 资源内容经异或混淆，每两个字符表示一个十六进制字节
            while (xorIs.read(buffer) != -1) {
                // Each pair is read as one hex byte; for example, the characters '4' and '1' give
                // 0x41, which is 'A' in US-ASCII.
                int value = Integer.parseInt("" + (char) buffer[0] + (char) buffer[1], 16);
                baos.write((byte) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            KIO.closeIO(is, xorIs, baos);
        }
        return new String(baos.toByteArray(), Charset.forName("US-ASCII"));
    }

    //解密返回body使用
    @Override
    public byte[] decryptBody(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] decryptBody = null;
        try {
            // The input is Base64 text, so it is decoded to raw bytes before KRSAUtil decrypts it
            // with the decrypt key; any failure is printed and null is returned.
            decryptBody = KRSAUtil.decryptByPublicKey(KBase64.decode2Bytes(data), getDecryptKeyPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptBody;
    }

    //加密请求体使用
    @Override
    public byte[] encryptBody(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] encryptBody = null;
        try {
            encryptBody = KRSAUtil.encryptByPublicKey(data, getEncryptKeyPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An encryption failure yields null rather than the plain data, so callers must handle a
        // null body.
        if (encryptBody == null) {
            return null;
        }
        return KBase64.encode2Bytes(encryptBody);
    }

    //加密Get请求的参数，使用XXX?data=XXX的形式；没有参数或加密失败时返回原Url
    @Override
    public String encryptUrlForGet(String url, BaseHttpRequest request) {
        // Parameters are first appended in plain form, and then everything after the first '?' is
        // replaced.
        String postUrl = ParamParser.buildGetUrl(url, request.getParams());
        StringBuilder urlBuilder = new StringBuilder();
        int index = postUrl.indexOf('?');
        // No '?', or a '?' at the very end, means there is no query to encrypt, so the built URL
        // is returned unchanged.
        if (index == -1 || postUrl.length() <= index + 1) {
            urlBuilder.append(postUrl);
        } else {
            String urlPrefix = postUrl.substring(0, index + 1);
            String postFix = postUrl.substring(index + 1, postUrl.length());
            String encryptUrl = null;
            try {
                encryptUrl = KBase64.encode2String(KRSAUtil.encryptByPublicKey(postFix.getBytes("UTF-8"), getEncryptKeyPath()));
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(encryptUrl)) {
                urlBuilder.append(urlPrefix);
                urlBuilder.append("data=");
                urlBuilder.append(encryptUrl);
            } else {
                // If encryption threw or produced empty text, the URL with readable parameters is
                // returned instead.
                urlBuilder.append(postUrl);
            }
        }
        return urlBuilder.toString();
    }

}
