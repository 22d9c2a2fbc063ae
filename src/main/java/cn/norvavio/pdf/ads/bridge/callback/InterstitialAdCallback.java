package cn.norvavio.pdf.ads.bridge.callback;

/**
 * Told when the interstitial shown on closing a document has been dismissed, so that the
 * document can now be closed.
 */
public interface InterstitialAdCallback {
    void onDocumentClosed();
}
