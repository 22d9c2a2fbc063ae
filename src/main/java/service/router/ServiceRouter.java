/*
 * Resolves ARouter providers by route path and keeps them in a cache of soft references, so
 * repeated lookups reuse one instance until the garbage collector clears it. Each typed getter
 * passes a fixed path to getProvider. getProvider checks the cache first, then falls back to
 * ARouter navigation and stores what it gets. Callers share one router through getInstance.
 */
package service.router;

import android.text.TextUtils;

import cn.norvavio.pdf.share.arouter.service.IClearConvertService;
import cn.norvavio.pdf.share.arouter.service.IConvertNotifyService;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.arouter.service.IPayConfigService;
import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.arouter.service.IUserConfigService;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceRouter {

    /**
     * Declared volatile so the double-checked lock in getInstance cannot hand another thread a
     * half-built router.
     */
    private static volatile ServiceRouter instance;

    /**
     * Keyed by route path. A SoftReference lets the provider be reclaimed, and once it is, the
     * next lookup navigates again.
     */
    private HashMap<String, SoftReference<IProvider>> providerCache;

    public ServiceRouter() {
        providerCache = new HashMap<>();
    }

    public static ServiceRouter getInstance() {
        if (instance == null) {
            synchronized (ServiceRouter.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a router.
                if (instance == null) {
                    instance = new ServiceRouter();
                }
            }
        }
        return instance;
    }

    public IClearConvertService getClearConvertService() {
        return getProvider("/convertlib/clear/history/service");
    }

    public IConvertNotifyService getConvertNotifyService() {
        return getProvider("/convert/notification/notification/service");
    }

    public IEditConfigService getEditConfigService() {
        return getProvider("/edit/global/config/service");
    }

    public IPayConfigService getPayConfigService() {
        return getProvider("/pay/global/config/service");
    }

    public ISAFConfigService getSafConfigService() {
        return getProvider("/mofficeasf/saf/service");
    }

    public IUserConfigService getUserConfigService() {
        return getProvider("/user/global/config/service");
    }

    /**
     * 获取服务
     */
    public <T extends IProvider> T getProvider(String path) {
        // An empty or null path returns null before the cache or ARouter is touched.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (providerCache.containsKey(path)) {
            SoftReference<IProvider> softReference = providerCache.get(path);
            if (softReference != null) {
                IProvider provider = softReference.get();
                // The cast to T is unchecked, so a caller expecting the wrong interface gets a
                // ClassCastException where the result is assigned.
                if (provider != null) return (T) provider;
            }
        }

        IProvider provider = null;
        try {
            provider = (IProvider) ARouter.getInstance().build(path).navigation();
            // A null navigation result is cached too, but its reference yields null, so the
            // cache-hit branch is skipped and navigation runs again on the next call.
            providerCache.put(path, new SoftReference<>(provider));
        } catch (Exception e) {
            // If navigation or the cast throws, nothing is cached and null is returned.
            e.printStackTrace();
        }

        return (T) provider;
    }
}
