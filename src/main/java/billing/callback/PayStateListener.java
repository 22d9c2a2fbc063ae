package billing.callback;

/**
 * Progress of one purchase, as the billing controller reports it to the screen.
 */
public interface PayStateListener {
    /**
     * The purchase flow is being started; screens that show nothing for it need not override.
     */
    default void onStart2() {
    }

    void onRequest();

    void onSuccessState();

    void onPaySuccess();

    void onPayFailed(int code, String msg);
}
