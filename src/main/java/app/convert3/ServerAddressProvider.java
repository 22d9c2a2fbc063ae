/*
 * Picks the base address for each remote service, keyed by a small integer type. Each provider
 * overrides the fallback text of a config resolver. It rebuilds its address from the current
 * environment prefs on every call, so a switch between online, offline and preview takes effect on
 * the next lookup. The three providers are created once with the shared instance and reused.
 */
package app.convert3;

import android.app.Application;

import app.context.ContextHolder;

import net.ui.text.ConfigProvider;

import settings.TemporaryPrefs;

public final class ServerAddressProvider {
    /**
     * Created when the class loads. Creating it also builds all three providers, and each one
     * reads the Application from ContextHolder at that moment.
     */
    public static ServerAddressProvider instance = new ServerAddressProvider();

    private DocConvertUrlProvider docConvertProvider = new DocConvertUrlProvider();//doc 转换
    private PdfPayUrlProvider    pdfPayProvider     = new PdfPayUrlProvider();
    private ValueAddedUrlProvider valueAddedProvider = new ValueAddedUrlProvider();//增值服务

    /**
     * Type 1 is document conversion, 2 the PDF payment service and 3 the value-added service; any
     * other value, such as 0, throws IllegalArgumentException instead of returning null.
     */
    public ConfigProvider getProvider(int type) {
        ConfigProvider providerAddress;

        switch (type) {

            case 1:
                providerAddress = docConvertProvider;
                break;

            case 2:
                providerAddress = pdfPayProvider;
                break;

            case 3:
                providerAddress = valueAddedProvider;
                break;

            default:
                throw new IllegalArgumentException("Wrong type");
        }
        return providerAddress;
    }

    /**
     * 获取增值服务
     */
    public final class ValueAddedUrlProvider extends ConfigProvider.FallbackTextResolver {
        private final Application application;

        private ValueAddedUrlProvider() {
            // Kept for the prefs checks in getDefaultText; the other two providers follow the same
            // pattern.
            application = ContextHolder.getApplication();
        }

        @Override
        public String getDefaultText() {
            // Only a state for which isOnline is true selects the default host; every other state
            // gets the test host.
            return TemporaryPrefs.isOnline(application)
                    ? "https://value-added-service-default.example" : "https://value-added-service-test.example";
        }
    }

    /**
     * 获取 PDF 支付服务地址
     */
    public final class PdfPayUrlProvider extends ConfigProvider.FallbackTextResolver {
        private final Application application;

        private PdfPayUrlProvider() {
            application = ContextHolder.getApplication();
        }

        @Override
        public String getDefaultText() {
            String url;
            // Offline and preview both use the internal host, and every other state uses the
            // public host; "/v1" is appended in each case.
            if (TemporaryPrefs.isOffline(application)) {
                url = "http://10.226.48.29:8089" + "/v1";
            } else {
                if (TemporaryPrefs.isPreview(application)) {
                    url = "http://10.226.48.29:8089" + "/v1";
                } else {
                    url = "https://service-pdfpay.example" + "/v1";
                }
            }
            return url;
        }
    }

    /**
     * 获取文档转换地址
     */
    public final class DocConvertUrlProvider extends ConfigProvider.FallbackTextResolver {
        private final Application application;

        private DocConvertUrlProvider() {
            application = ContextHolder.getApplication();
        }

        @Override
        public String getDefaultText() {
            String url;
            // Offline and preview share the test host, and every other state gets the public host,
            // each with "/v1" appended. Both are settings ("convert.test.host", "convert.host"):
            // this machine unless set.
            if (TemporaryPrefs.isOffline(application)) {
                url = System.getProperty("convert.test.host", "http://localhost:8086") + "/v1";
            } else {
                if(TemporaryPrefs.isPreview(application)){
                    url = System.getProperty("convert.test.host", "http://localhost:8086") + "/v1";
                }else{
                    url = System.getProperty("convert.host", "http://localhost:8086") + "/v1";
                }
            }
            return url;
        }
    }
}
