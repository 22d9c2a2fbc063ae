/*
 * Resolves host names to IP addresses, so that a request URL can be rewritten to target an IP
 * directly while the original host goes into a Host header. intercept, interceptLst and getIpList
 * all go through resolveDomain. It asks the remote proxy whether the domain is enabled. Then,
 * under the instance lock, it reloads the in-memory cache from the local proxy when the device IP
 * changes or the stored data is newer, and it requests the domain remotely when the entry is
 * missing or expired. Fetched items get an absolute expiry time and the whole cache is saved back
 * through the local proxy, which is reloaded if another writer changed the store. Both proxies
 * must be set through their setters; while either is null, resolution returns nothing and the
 * callers treat that as a miss.
 */
package com.mopub.network.dns;

import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * HTTPDNS服务
 *
 */
public class HttpDNSService implements IHttpDnsService {
    public static final int INTERCEPT_DOMAIN_FROM_NORMAL = 0;
    public static final int INTERCEPT_DOMAIN_FROM_QING_SDK = 2;
    public static final int INTERCEPT_DOMAIN_FROM_WEB_VIEW = 1;
    public static final String TAG = "HttpDNS";
    private static boolean debugEnabled;

    /**
     * 本地数据代理
     *
     */
    public interface ILocalConfigProxy {
        /**
         * 获取设备真实ip
         *
         * @return 真实ip
         */
        String getDeviceIP();

        /**
         * 根据ip从本地获取域名映射数据上次保存的时间
         *
         * @param ip 设备ip
         * @return 时间
         */
        long getLastModifiedTime(String ip);

        /**
         * 根据ip从本地获取域名数据
         *
         * @param ip 设备ip
         * @return 域名解析数据
         */
        List<DomainItem> load(String ip);

        /**
         * 保存域名解析数据到本地
         *
         * @param lastModifiedTime 上次更新时间
         * @param ip               设备ip
         * @param datas            域名解析数据
         * @return 保存域名解析数据操作返回结果
         */
        SaveResult save(long lastModifiedTime, String ip, Collection<DomainItem> datas);
    }

    /**
     * 远程数据代理
     *
     */
    public interface IRemoteConfigProxy {
        /**
         * 判断请求是否需要域名解析
         *
         * @param domain    请求域名
         * @param interceptDomain 来源
         * @return 是否需要域名解析
         * @see DomainItem
         */
        boolean enable(String domain, int interceptDomain);

        /**
         * 从远程获取域名映射结果
         *
         * @param domain 域名
         * @return 域名解析数据
         */
        DomainItem request(String domain);
    }


    /**
     * The device IP whose stored records are in domainCache; each IP has its own set of records in
     * the local store.
     */
    private String localIp;
    /**
     * The store timestamp as of the last load or save. A newer value from the proxy means another
     * writer changed the store.
     */
    private long lastModifiedTime;

    // domain, item
    private Map<String, DomainItem> domainCache;

    private IRemoteConfigProxy remoteConfigProxy;
    private ILocalConfigProxy localConfigProxy;

    /**
     * ipStr is a semicolon-separated list, and a match needs a whole entry equal to url, ignoring
     * case. For example, ipStr "a;b" and url "b" gives true, while url "a;b" gives false.
     */
    private boolean containsIp(String ipStr, String url) {
        if (TextUtils.isEmpty(ipStr)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] ipItems = ipStr.split(";");
        if (ipItems == null || ipItems.length == 0) {
            return false;
        }
        for (String ip : ipItems) {
            if (url.equalsIgnoreCase(ip)) {
                return true;
            }
        }
        return false;
    }

    private boolean isExpired(DomainItem item) {
        // Valid only after saveItem has made ttl absolute. For example, a ttl of 60 saved at time
        // T expires once the clock passes T + 60000.
        long current = System.currentTimeMillis();
        return item.ttl < current;
    }

    private DomainItem getCachedItem(String domain) {
        if (domainCache == null) {
            return null;
        }
        return domainCache.get(domain);
    }

    private DomainItem resolveDomain(String domain, int interceptDomain) {
        // A domain that is disabled, or missing proxies, returns null before the lock is taken, so
        // callers fall back to normal resolution.
        if (remoteConfigProxy == null || localConfigProxy == null
                || !remoteConfigProxy.enable(domain, interceptDomain)) {
            log("enable false");
            return null;
        }
        DomainItem itemResult = null;
        // loadLocalCache and saveItem lock the same monitor and Java locks are reentrant, so
        // calling them here cannot deadlock.
        synchronized (HttpDNSService.this) {
            String ip = localConfigProxy.getDeviceIP();
            if (TextUtils.isEmpty(ip)) {
                log("can not get phone ip");
                return null;
            }
            log("phone ip: " + ip);
            // On the first call no cache exists yet, so this adopts the current IP and loads. That
            // leaves localIp set, so the next check cannot throw on a null value.
            if (domainCache == null) {
                localIp = ip;
                loadLocalCache();
            }
            // The device IP changed, so the records kept for the old IP are replaced with the ones
            // stored for the new IP.
            if (!localIp.equals(ip)) {
                localIp = ip;
                loadLocalCache();
            }
            // The store is newer than what this instance last loaded or saved, so memory is
            // refreshed to pick up the other writer's records.
            if (localConfigProxy.getLastModifiedTime(localIp) > lastModifiedTime) {
                log("modified by other");
                loadLocalCache();
            }

            // 获取域名数据
            DomainItem item = getCachedItem(domain);
            if (item != null) {
                itemResult = item;
                log("match: " + item.toString());
            } else {
                itemResult = fetchRemoteItem(domain);
            }
            // This also checks an item that was just fetched. A remote item is fresh unless its
            // ttl in seconds was zero or negative.
            if (itemResult != null && isExpired(itemResult)) {
                log("expired");
                itemResult = fetchRemoteItem(domain);
            }
        }
        return itemResult;
    }

    private List<String> splitIps(String ipStr) {
        // Null or empty input gives an empty list. Java's split keeps inner empty entries but
        // drops trailing ones, so "a;;b;" gives a, an empty string, b.
        List<String> ips = new ArrayList<>();
        if (!TextUtils.isEmpty(ipStr)) {
            String[] ipLst = ipStr.split(";");
            for (String ip : ipLst) {
                ips.add(ip);
            }
        }
        return ips;
    }

    /**
     * 加载本地数据
     */
    private synchronized void loadLocalCache() {
        // Reads the store's timestamp and then replaces the whole map. If load returns null, the
        // map is left empty but non-null, so resolveDomain does not reload it on every call.
        if (localConfigProxy == null) {
            return;
        }
        log("load local cache file");
        lastModifiedTime = localConfigProxy.getLastModifiedTime(localIp);
        List<DomainItem> items = localConfigProxy.load(localIp);
        if (domainCache == null) {
            domainCache = new HashMap<>();
        } else {
            domainCache.clear();
        }
        if (items == null) {
            return;
        }
        for (DomainItem item : items) {
            log("load item: " + item.toString());
            // Items are keyed by domain, so when the store holds duplicate domains the later item
            // wins.
            domainCache.put(item.domain, item);
        }
    }

    /**
     * 构造URL
     *
     * @param url     请求地址
     * @param domain  域名
     * @param address IP地址字符串
     * @param headers 请求头
     * @return 地址
     */
    private URL buildRedirectUrl(String url, String domain, String address, Map<String, String> headers) {
        log("realDoIntercept");
        // Picks one entry at random; "a;b;c" uses nextInt(3). The input ";" splits to an empty
        // array, and ";b" can pick the empty first entry; both end with a null return, and the
        // caller then tries the next list.
        String redirectAddress = null;
        if (!TextUtils.isEmpty(address)) {
            String[] ips = address.split(";");
            if (ips != null && ips.length > 0) {
                Random random = new Random();
                int index = random.nextInt(ips.length);
                redirectAddress = ips[index];
            }
        }
        if (TextUtils.isEmpty(redirectAddress)) {
            return null;
        }
        try {
            // replaceFirst treats domain as a regular expression and replaces the first match in
            // the URL text. Host is set to the original name so the server still sees it; headers
            // is changed in place, so it must be a writable map.
            URL result = new URL(url.replaceFirst(domain, redirectAddress));
            headers.put("Host", domain);
            return result;
        } catch (Throwable ex) {
            // Passes MalformedURLException up unchanged without declaring it.
            throw sneakyThrow(ex);
        }
    }

    private List<String> buildRedirectList(String url, String domain, String address, Map<String, String> headers) {
        // Returns every ip entry in order with no random choice. Host is set even when the
        // returned list is empty.
        log("realDoInterceptLst");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(address)) {
            String[] ipLst = address.split(";");
            for (String ip : ipLst) {
                list.add(ip);
            }
        }
        headers.put("Host", domain);
        return list;
    }

    /**
     * 从远程获取数据
     *
     * @param domain 域名
     * @return 数据
     */
    private DomainItem fetchRemoteItem(String domain) {
        if (remoteConfigProxy == null) {
            return null;
        }
        // saveItem runs even when the request returns null, so the current cache is still written
        // to the store.
        DomainItem item = remoteConfigProxy.request(domain);
        saveItem(item);
        return item;
    }

    /**
     * 保存单条数据
     *
     * @param item 数据
     */
    private synchronized void saveItem(DomainItem item) {
        if (domainCache == null) {
            domainCache = new HashMap<>();
        }
        if (item != null) {
            // Turns the remote ttl in seconds into an absolute expiry time: a ttl of 300 becomes
            // now + 300000. Items loaded from the store skip this step, so the store is expected
            // to hold absolute values.
            item.ttl = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(item.ttl);
            log("save item: " + item.toString());
            domainCache.put(item.domain, item);
        }
        if (localConfigProxy != null) {
            // Saves the whole cache, passing this instance's view of the store timestamp. If the
            // store reports changedByOther, memory is reloaded from the store, which can drop the
            // item just fetched. Otherwise the new timestamp is adopted, so resolveDomain does not
            // reload this instance's own write.
            SaveResult ret = localConfigProxy.save(lastModifiedTime, localIp, domainCache.values());
            if (ret != null) {
                if (ret.changedByOther) {
                    loadLocalCache();
                } else {
                    lastModifiedTime = ret.lastModifiedTime;
                }
            }
        }
    }

    public static void log(String info) {
        // Verbose logging under TAG, written only when debugEnabled is true.
        if (debugEnabled) {
            Log.v(TAG, info);
        }
    }

    @Override
    public List<String> getIpList(String domain, int interceptDomain) {
        // Never returns null; a miss gives an empty list. ispip entries come before ip entries,
        // for example ispip "a" and ip "b;c" give a, b, c.
        List<String> result = new ArrayList<>();
        DomainItem item = resolveDomain(domain, interceptDomain);
        if (item == null) {
            return result;
        }

        List<String> ips = splitIps(item.ispip);
        result.addAll(ips);
        ips = splitIps(item.ip);
        result.addAll(ips);
        return result;
    }

    @Override
    public URL intercept(String url, Map<String, String> headers, int interceptDomain) {
        // Tries ispip first and then ip, each as a random single address. It returns the parsed
        // original URL on a miss or when neither list gives an address. Any exception, including a
        // malformed URL, reaches the caller unchecked.
        log("intercept");
        URL missUrl = null;
        try {
            missUrl = new URL(url);
            String domain = missUrl.getHost();
            log("domain: " + domain);
            DomainItem item = resolveDomain(domain, interceptDomain);
            if (item == null) {
                return missUrl;
            }
            if (!TextUtils.isEmpty(item.ispip)) {
                URL result = buildRedirectUrl(url, item.domain, item.ispip, headers);
                if (result != null) {
                    return result;
                }
            }

            if (!TextUtils.isEmpty(item.ip)) {
                URL result = buildRedirectUrl(url, item.domain, item.ip, headers);
                if (result != null) {
                    return result;
                }
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return missUrl;
    }

    @Override
    public List<String> interceptLst(String url, Map<String, String> headers, int interceptDomain) {
        // Uses only the ip list, never ispip. It returns null rather than an empty list when the
        // domain is not resolved or ip is empty.
        log("interceptLst");
        String domain;
        List<String> missLst = null;
        try {
            domain = new URL(url).getHost();
            log("domain: " + domain);
            DomainItem item = resolveDomain(domain, interceptDomain);
            if (item == null) {
                return missLst;
            }
            if (!TextUtils.isEmpty(item.ip)) {
                return buildRedirectList(url, item.domain, item.ip, headers);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
        return missLst;
    }

    @Override
    public synchronized boolean isIpValid(String ip) {
        // Looks only at records already in memory and never reloads or fetches, so it returns
        // false before the first resolution loads the cache.
        if (domainCache == null || domainCache.isEmpty()) {
            return false;
        }

        Set<Map.Entry<String, DomainItem>> set = domainCache.entrySet();
        for (Map.Entry<String, DomainItem> entry : set) {
            if (entry == null) {
                continue;
            }
            DomainItem item = entry.getValue();
            if (item == null) {
                continue;
            }
            if (containsIp(item.ispip, ip)) {
                return true;
            }
            if (containsIp(item.ip, ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the proxies is not synchronized with resolveDomain, so they are expected to be set
     * before lookups begin.
     */
    public void setLocalConfigProxy(ILocalConfigProxy localConfigProxy) {
        this.localConfigProxy = localConfigProxy;
    }

    public void setRemoteConfigProxy(IRemoteConfigProxy remoteConfigProxy) {
        this.remoteConfigProxy = remoteConfigProxy;
    }

    // Rethrows any throwable (including checked exceptions) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast means the original throwable is thrown as it is. The declared return
        // value is never produced; it only lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
