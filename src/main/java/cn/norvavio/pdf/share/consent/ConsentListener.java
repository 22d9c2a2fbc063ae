package cn.norvavio.pdf.share.consent;

/**
 * Choices and policy links of the privacy consent dialog.
 */
public interface ConsentListener {
    void onAccept();

    void onDecline();

    void onAppPolicy();

    void onGooglePolicy();

    void onFacebookPolicy();
}
