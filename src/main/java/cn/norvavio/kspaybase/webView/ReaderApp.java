package cn.norvavio.kspaybase.webView;

import android.os.Build;

import ui.statusbar.MiuiStatusBarHelper;

/**
 * The system the phone runs, for the web pages' user agent: a vendor system with its own version
 * over the Android release it is based on, or Unknow for plain Android.
 */
final class ReaderApp {

    enum Variant {
        Unknow, Miui;

        String getVersion() {
            return this == Miui ? MiuiStatusBarHelper.getMiuiVersionName() : Build.VERSION.RELEASE;
        }

        String getBaseVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    private ReaderApp() {
    }

    static Variant getVariant() {
        return MiuiStatusBarHelper.getMiuiVersionName() != null ? Variant.Miui : Variant.Unknow;
    }
}
