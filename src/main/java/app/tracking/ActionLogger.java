/*
 * Singleton that turns numeric action codes and bundles from the UI into analytics events sent
 * through LegacyAnalytics. Each log method switches on its code and sends fixed event names and
 * parameter values; a code with no case sends nothing. Signature events read thickness, color and
 * rotation from the bundle and turn them into labels with the two private helpers. Apart from the
 * instance, the class keeps no state.
 */
package app.tracking;

import android.os.Bundle;

import cn.norvavio.pdf.share.R;

import app.analytics.LegacyAnalytics;

public class ActionLogger {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ActionLogger instance;

    private ActionLogger() {
    }

    public static ActionLogger getInstance() {
        if (instance == null) {
            synchronized (ActionLogger.class) {
                // Checked again under the lock so two threads that both saw null do not create two
                // instances.
                if (instance == null) {
                    instance = new ActionLogger();
                }
            }
        }

        return instance;
    }

    /**
     * Compares against two color resource ids; any other value, including 0 from a bundle with no
     * color key, is reported as red.
     */
    private String colorName(int color) {
        if (color == R.color.public_theme_black) {
            return "blackdefault";
        } else if (color == R.color.sign_blue) {
            return "blue";
        } else {
            return "red";
        }
    }

    /**
     * Exact matches only: 6 and 12 get their own labels, and every other size, such as 9 or a
     * missing key read as 0, is reported as medium.
     */
    private String thicknessName(int size) {
        if (size == 6) {
            return "thin";
        } else if (size == 12) {
            return "regularDefault";
        } else {
            return "medium";
        }
    }

    /**
     * Codes 105 and 112–119 log under one event name and 260–263 under another; the parameter name
     * separates install codes from activation codes.
     */
    public void logMarketEvent(int code) {
        switch (code) {
            case 105:
                LegacyAnalytics.logEventWithParam("market_wps", "installs", "toolsInstall");
                break;
            case 112:
                LegacyAnalytics.logEventWithParam("market_wps", "installs", "doc1Install");
                break;
            case 113:
                LegacyAnalytics.logEventWithParam("market_wps", "installs", "doc2Install");
                break;
            case 115:
                LegacyAnalytics.logEventWithParam("market_wps", "installs", "doc1landInstall");
                break;
            case 116:
                LegacyAnalytics.logEventWithParam("market_wps", "installs", "doc2landInstall");
                break;
            case 114:
                LegacyAnalytics.logEventWithParam("market_wps", "installs", "toolslandInstall");
                break;
            case 117:
                LegacyAnalytics.logEventWithParam("market_wps", "openFill", "toolsActive");
                break;
            case 118:
                LegacyAnalytics.logEventWithParam("market_wps", "openFill", "doc1Active");
                break;
            case 119:
                LegacyAnalytics.logEventWithParam("market_wps", "openFill", "doc2Active");
                break;
            case 261:
                LegacyAnalytics.logEventWithParam("market_wpspdf", "openFill", "toolsActive");
                break;
            case 260:
                LegacyAnalytics.logEventWithParam("market_wpspdf", "openFill", "docActive");
                break;
            case 263:
                LegacyAnalytics.logEventWithParam("market_wpspdf", "installs", "toolsInstall");
                break;
            case 262:
                LegacyAnalytics.logEventWithParam("market_wpspdf", "installs", "docinstall");
                break;

        }
    }

    public void logAppFrameEvent(int code, Bundle bundle) {
        switch (code) {
            case 52:
                LegacyAnalytics.logEvent("appframe_share", bundle);
                break;
            case 50:
                // Codes 48–51 write a click value into the caller's bundle before logging, so the
                // bundle must not be null, any existing click entry is overwritten, and the caller
                // keeps the change. Code 52 sends the bundle unchanged.
                bundle.putString("click", "saveasLongpic");
                LegacyAnalytics.logEvent("appframe_longpress", bundle);
                break;
            case 51:
                bundle.putString("click", "clear");
                LegacyAnalytics.logEvent("appframe_longpress", bundle);
                break;
            case 48:
                bundle.putString("click", "rename");
                LegacyAnalytics.logEvent("appframe_longpress", bundle);
                break;
            case 49:
                bundle.putString("click", "delete");
                LegacyAnalytics.logEvent("appframe_longpress", bundle);
                break;

        }
    }

    public void logTemplateEvent(Bundle bundle) {
        // The bundle is forwarded as is under a single event name.
        LegacyAnalytics.logEvent("newform_templates", bundle);
    }

    public void logSignatureEvent(int code, Bundle bundle) {
        // Only codes 120, 121 and 135 read the bundle; the others ignore it.
        switch (code) {
            case 120:
                // Confirm sends three separate events, for thickness, color and the click itself,
                // in that order.
                LegacyAnalytics.logEventWithParam("fillform_signature", "thickness", thicknessName(bundle.getInt("size")));
                LegacyAnalytics.logEventWithParam("fillform_signature", "color", colorName(bundle.getInt("color")));
                LegacyAnalytics.logEventWithParam("fillform_signature", "click", "confirm");
                break;
            case 128:
                LegacyAnalytics.logEventWithParam("fillform_signature_click", "click", "thickness");
                break;
            case 129:
                LegacyAnalytics.logEventWithParam("fillform_signature_click", "click", "color");
                break;
            case 121:
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "color", colorName(bundle.getInt("color")));
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "click", "scanCreate");
                break;
            case 137:
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "click", "scan");
                break;
            case 144:
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "click", "camera");
                break;
            case 145:
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "click", "album");
                break;
            case 148:
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "click", "rotate");
                break;
            case 149:
                LegacyAnalytics.logEventWithParam("fillform_signaturescan", "click", "identify");
                break;
            case 135:
                // The float is appended as Java prints it, so a rotation of 90 logs rotate_90.0
                // and a missing key logs rotate_0.0.
                LegacyAnalytics.logEventWithParam("fiilform_signatureadjust", "adjust", "rotate_" + bundle.getFloat("rotation", 0F));
                break;
            case 131:
                LegacyAnalytics.logEventWithParam("fillform_longsignature", "click", "extendOff");
                break;
            case 130:
                LegacyAnalytics.logEventWithParam("fillform_longsignature", "click", "extendBottom");
                break;
            case 132:
                LegacyAnalytics.logEventWithParam("fillform_longsignature", "slide", "extendSlide");
                break;
            case 133:
                LegacyAnalytics.logEventWithParam("fillform_longsignature", "slide", "viewSlide");
                break;
            case 134:
                LegacyAnalytics.logEventWithParam("fillform_longsignature_slide", "slide", "twofingerSlide");
                break;
        }
    }
}
