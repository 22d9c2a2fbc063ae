package cn.norvavio.base;

import android.content.pm.ApplicationInfo;

import cn.norvavio.pdf.share.BaseApplication;

/**
 * Whether this is a debuggable build, as the installed package says.
 */
public final class BaseConfig {
    public static final boolean DEBUG = BaseApplication.getInstance() != null
            && (BaseApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    public static final boolean RELEASE = !DEBUG;

    private BaseConfig() {
    }
}
