/*
 * Static access to the application context, taken from the BaseApplication singleton; the class
 * cannot be instantiated.
 */
package cn.norvavio.base;

import android.content.Context;

import cn.norvavio.pdf.share.BaseApplication;

public final class BaseApp {

    private BaseApp() {
    }

    public static Context getContext() {
        return BaseApplication.getInstance();
    }
}
