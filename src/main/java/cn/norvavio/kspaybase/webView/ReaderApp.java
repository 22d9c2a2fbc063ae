package cn.norvavio.kspaybase.webView;

import android.os.Build;

import ui.statusbar.SystemPropertyUtils;

/**
 * The system the phone runs, for the web pages' user agent: a vendor system with its own version
 * over the Android release it is based on, or Unknow for plain Android.
 */
final class ReaderApp {

    enum Variant {
        Unknow, Miui;

        String getVersion() {
            return this == Miui ? miuiVersion() : Build.VERSION.RELEASE;
        }

        String getBaseVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    private ReaderApp() {
    }

    private static String miuiVersion() {
        return SystemPropertyUtils.getSystemProperty("ro.miui.ui.version.name", null);
    }

    static Variant getVariant() {
        return miuiVersion() != null ? Variant.Miui : Variant.Unknow;
    }
}
