/*
 * Start and finish hooks; EmptyPayListener supplies an empty onStart, leaving only onFinish to
 * implement.
 */
package app.pay.listener;

public interface PayListener {
    /**
     * 支付开始
     */
    void onStart();

    /**
     * 支付
     */
    void onFinish();

    abstract class EmptyPayListener implements PayListener {
        @Override
        public void onStart() {

        }
    }
}
