package cn.norvavio.pdf.pay.view.editor.feature;

/**
 * Outcome of a premium feature check: the feature may be used, needs a purchase, or the user
 * left the purchase screen. Callers that only act on the first need not override the others.
 */
public interface FeatureCallback {
    void onFeatureAvailable();

    default void onPurchaseRequired() {
    }

    default void onCancel() {
    }
}
