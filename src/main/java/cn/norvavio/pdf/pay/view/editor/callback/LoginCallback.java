package cn.norvavio.pdf.pay.view.editor.callback;

/** The outcome of the sign-in that LoginChecker.checkLogin opened. */
public interface LoginCallback {
    void onLoginSuccess();

    void onCancel();

    void onLoginFailed();
}
