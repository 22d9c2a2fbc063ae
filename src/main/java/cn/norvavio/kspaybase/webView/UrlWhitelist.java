/*
 * Builds two fixed lookup sets once, when the class is first loaded: nine open-platform host names
 * read from string resources, and two app data directory patterns built from the package name.
 * Loading the class needs AccountInfo to already hold a Context.
 */
package cn.norvavio.kspaybase.webView;

import cn.norvavio.kspaybase.R;
import account.AccountInfo;

import java.util.HashSet;
import java.util.Set;

public final class UrlWhitelist {
    public static final Set<String>openPlatformHosts=new HashSet<>();
    public static final Set<String>appDataPaths=new HashSet<>();

    static {
        // Identical resource strings collapse into one entry, so the set can end up with fewer
        // than nine hosts.
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host1));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host2));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host3));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host4));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host5));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host6));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host7));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host8));
        openPlatformHosts.add(AccountInfo.getInstance().getContext().getResources().getString(R.string.open_platform_host9));

        // For package name a.b this adds /data/data/a.b/ with the trailing slash.
        appDataPaths.add("/data/data/" + AccountInfo.getInstance().getContext().getPackageName() + "/");
        //匹配路径中含有".."的应用数据目录
        appDataPaths.add("/data/.*?\\.\\..*?/" + AccountInfo.getInstance().getContext().getPackageName() + "/");

    }

}
