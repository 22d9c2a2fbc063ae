package cn.norvavio.pdf.pay.view.editor.feature;

import app.tools.PdfToolManager;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;

/**
 * Premium gate of the editor's features. A feature is charged when the VIP feature flags list its
 * tool (PdfToolManager); a charged feature is open to members only.
 */
public final class EditorFeatureGate {
    /** The request code that FeatureCallback.onPurchaseRequired starts the purchase screen with. */
    private static final int REQUEST_PURCHASE = 10086;
    /** The result the purchase screen finishes with after a purchase. */
    private static final int RESULT_PURCHASED = 10087;

    private static final EditorFeatureGate INSTANCE = new EditorFeatureGate();

    private String pendingFeature;

    private EditorFeatureGate() {
    }

    public static EditorFeatureGate getInstance() {
        return INSTANCE;
    }

    private static String toolOf(String feature) {
        if (feature == null) {
            return null;
        }
        switch (feature) {
            case "pdf2docx": return "pdf2doc";
            case "pdf2pptx": return "pdf2ppt";
            case "pdf2xlsx": return "pdf2xls";
            case "pdf_editor": return "pdfedit";
            case "pdf_page_manage": return "pagemanage";
            case "pdf_scan": return "scan";
            case "pdf_sign": return "sign";
            default: return feature;
        }
    }

    public boolean isChargeFeature(String feature) {
        return PdfToolManager.getInstance().isToolAllowed(toolOf(feature));
    }

    /** What a free user gets of the feature: nothing (null) when it is charged. */
    public String getLimitText(String feature) {
        return isChargeFeature(feature) ? null
                : BaseApplication.getInstance().getString(R.string.pdf_pay_member_feature_free);
    }

    public boolean isEnabled(String feature) {
        return !isChargeFeature(feature) || EditorPayUtil.isVip();
    }

    /**
     * Calls onFeatureAvailable when the feature may be used, else onPurchaseRequired; the feature
     * is kept for the purchase screen's result.
     */
    public void checkFeature(String feature, FeatureCallback callback) {
        pendingFeature = feature;
        if (callback == null) {
            return;
        }
        if (isEnabled(feature)) {
            callback.onFeatureAvailable();
        } else {
            callback.onPurchaseRequired();
        }
    }

    /**
     * The purchase screen's answer for the feature last checked: available once the membership
     * allows it, else cancelled. Other request codes are not the gate's.
     */
    public void onActivityResult(int requestCode, int resultCode, FeatureCallback callback) {
        if (requestCode != REQUEST_PURCHASE || callback == null) {
            return;
        }
        String feature = pendingFeature;
        pendingFeature = null;
        EditorPayUtil.refresh();
        if (resultCode == RESULT_PURCHASED && feature != null && isEnabled(feature)) {
            callback.onFeatureAvailable();
        } else {
            callback.onCancel();
        }
    }
}
