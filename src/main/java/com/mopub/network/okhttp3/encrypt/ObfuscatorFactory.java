package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.request.BaseHttpRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.Headers;

/**
 * 数据混淆工厂类<Br>
 * Factory class for data obfuscation<Br>
 */
public final class ObfuscatorFactory {

    /**
     * 注册加密Class<Br>
     * register Encryption classes<Br>
     */
    private static Map<ConnectionConfig.EncryptVersion, Class> obfuscatorClasses = new ConcurrentHashMap<ConnectionConfig.EncryptVersion, Class>();

    /**
     * Static Initialize,not lock<Br>
     */
    static {
        obfuscatorClasses.put(ConnectionConfig.EncryptVersion.encrypt_none, DefaultObfuscator.class);
        obfuscatorClasses.put(ConnectionConfig.EncryptVersion.encrypt_version_1, Version1Obfuscator.class);
        obfuscatorClasses.put(ConnectionConfig.EncryptVersion.encrypt_version_2, Version2Obfuscator.class);
    }

    private ObfuscatorFactory() {
        // Throwing here also blocks instantiation through reflection.
        throw new RuntimeException("cannot invoke");
    }

    /**
     * 根据类型创建混淆实现对象<Br>
     * create the Obfuscator implement by type<Br>
     *
     * @param encryptionType 加密类型
     * @return 加密实现对象
     */
    private static IObfuscator createObfuscator(ConnectionConfig.EncryptVersion encryptionType) {
        // An unregistered version yields null here; the resulting NullPointerException on
        // newInstance is caught below and leads to the default.
        Class clazz = obfuscatorClasses.get(encryptionType);
        IObfuscator obfuscator = null;
        try {
            obfuscator = (IObfuscator) clazz.newInstance();
        } catch (Exception ignore) {
        }
        return obfuscator == null ? new DefaultObfuscator() : obfuscator;
    }

    /**
     * 根据类型创建数据混淆实例<Br>
     * Get Obfuscator from the Request<Br>
     *
     * @param request 请求
     * @return 混淆实现
     */
    public static IObfuscator getObfuscator(BaseHttpRequest request) {
        if (request == null) {
            return new DefaultObfuscator();
        } else {
            ConnectionConfig connectionConfig = request.getConnectionConfig();
            if (connectionConfig == null) {
                return new DefaultObfuscator();
            } else {
                return createObfuscator(connectionConfig.getEncryptVersion());
            }
        }
    }

    /**
     * 创建数据的反混淆实现<Br>
     * create the de-obfuscator implement<Br>
     *
     * @param response response data from server
     * @return the Deobfuscator implement
     */
    public static IObfuscator getObfuscator(Response response) {
        if (response == null) {
            return new DefaultObfuscator();
        } else {
            Headers httpHeaders = response.headers();
            // A response with no headers at all skips the version lookup and uses the default
            // directly.
            if (null != httpHeaders && httpHeaders.size() > 0) {
                String encryptionVersion = httpHeaders.get("Enc-Version");
                // A missing or non-numeric header leaves the version at 0 before
                // EncryptVersion.versionToType maps it.
                int typeVersion = 0;
                try {
                    typeVersion = Integer.parseInt(encryptionVersion);
                } catch (Exception ignore) {
                }
                return createObfuscator(ConnectionConfig.EncryptVersion.versionToType(typeVersion));
            } else {
                return new DefaultObfuscator();
            }
        }
    }

}
