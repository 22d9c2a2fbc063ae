package com.mopub.network.okhttp3.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.mopub.network.InternalGlobal;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.okhttp3.encrypt.ObfuscatorFactory;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.util.KBase64;
import com.mopub.network.util.KIO;
import com.mopub.network.util.KRSAUtil;
import com.mopub.network.util.XorInputStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;

import java.nio.charset.StandardCharsets;

/**
 * 加密
 */
public final class SecurityHelper {
    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private SecurityHelper() {
        throw new RuntimeException("cannot invoke");
    }

    static byte[] encryptStringBody(BaseHttpRequest request, String bodyContent, MediaType contentType) {
        Charset charset = resolveCharset(contentType);
        byte[] bodyContentBytes = null;
        try {
            // The String-name overload of getBytes is used, so on UnsupportedEncodingException the
            // bytes stay null and are passed on as they are.
            bodyContentBytes = bodyContent.getBytes(charset.displayName());
        } catch (UnsupportedEncodingException ignored) {
        }
        byte[] encryptData = ObfuscatorFactory.getObfuscator(request).encryptBody(bodyContentBytes);
        // A null result becomes an empty array, so callers always get a non-null body.
        return null == encryptData ? new byte[0] : encryptData;
    }

    static byte[] encryptBytesBody(BaseHttpRequest request, byte[] content) {
        byte[] encryptData = ObfuscatorFactory.getObfuscator(request).encryptBody(content);
        return null == encryptData ? new byte[0] : encryptData;
    }

    /**
     * 构建Get请求Url
     *
     * @param request        请求体
     * @param allRequestInfo 请求参数
     * @return Get请求Url
     */
    public static String buildGetUrl(String allRequestInfo, BaseHttpRequest request) {
        return ObfuscatorFactory.getObfuscator(request)
                .encryptUrlForGet(allRequestInfo, request);
    }

    /**
     * 解析字符集
     *
     * @param mediaType 媒体类型
     * @return 字符集
     */
    private static Charset resolveCharset(MediaType mediaType) {
        Charset charset = StandardCharsets.UTF_8;
        // MediaType.charset(default) returns the type's charset parameter or the default, so
        // "application/json" with no charset parameter gives UTF-8.
        return mediaType != null ? mediaType.charset(charset) : charset;
    }

    /**
     * Static and shared across threads; holds the key string read from the asset.
     */
    private static String cachedFilePath;

    private static String getPublicKeyPath() {
        // A non-empty cached value skips the asset read.
        if (!TextUtils.isEmpty(cachedFilePath)) {
            return cachedFilePath;
        }
        String PUBLIC_KEY_PATH = String.format("%s%s%s.%s", "draw", "abl", "e/d", "png");
        String path = readXorAssetAsString(InternalGlobal.sContext, PUBLIC_KEY_PATH);
        if (TextUtils.isEmpty(path)) {
            // The class lock is taken only when the read gave an empty string; a non-empty value
            // cached by another thread in the meantime is returned instead.
            synchronized (SecurityHelper.class) {
                if (!TextUtils.isEmpty(cachedFilePath)) {
                    return cachedFilePath;
                }
                cachedFilePath = path;
            }
        }
        return path;
    }

    public static byte[] decryptData(byte[] data) {
        byte[] result = null;
        try {
            // The input is Base64 text, so it is decoded to raw bytes before decryption.
            result = KRSAUtil.decryptByPublicKey(KBase64.decode2Bytes(data), getPublicKeyPath());
        } catch (Exception e) {
            // Any failure is printed and null is returned, so callers must handle null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unmasks the asset through XorInputStream, then reads it as hex text, two characters per
     * byte: the pair "4a" parses to the byte 0x4a. The collected bytes are decoded as US-ASCII.
     */
    private static String readXorAssetAsString(Context ctx, String fileName) {
        AssetManager manager = ctx.getAssets();
        InputStream ins = null;
        XorInputStream xis = null;
        byte[] buffer = new byte[2];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ins = manager.open(fileName);
            xis = new XorInputStream(ins, "56#jha~uo");
            while (xis.read(buffer) != -1) {
                String line = "" + (char) buffer[0] + (char) buffer[1];
                int b = Integer.parseInt(line, 16);
                baos.write((byte) b);

            }

        } catch (Exception e) {
            // On failure the bytes decoded so far are still returned, so a missing asset yields an
            // empty string.
            e.printStackTrace();
        } finally {
            KIO.closeIO(ins, xis, baos);

        }
        // ByteArrayOutputStream.close has no effect, so its bytes can still be read after the
        // finally block.
        return new String(baos.toByteArray(), Charset.forName("US-ASCII"));
    }

    /**
     * 尝试向请求头添加加密方式header
     */
    public static void tryAddEncryptHeader(final BaseHttpRequest request, final Request.Builder builder) {
        final ConnectionConfig connectionConfig = request.getConnectionConfig();
        if (connectionConfig == null) {
            return;
        }
        final ConnectionConfig.EncryptVersion encryptVersion = connectionConfig.getEncryptVersion();
        // No header is added when there is no config or when the version is encrypt_none;
        // otherwise Enc-Version carries the numeric version.
        if (encryptVersion == ConnectionConfig.EncryptVersion.encrypt_none) {
            return;
        }
        builder.addHeader("Enc-Version", String.valueOf(encryptVersion.getVersion()));
    }
}
