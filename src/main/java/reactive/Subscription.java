package reactive;

/**
 * Subscription 订阅
 */
public interface Subscription {
    /**
     * 请求
     * @param i 请求数量
     */
    public void request(long i);

    /**
     * 取消订阅
     */
    public void cancel();
}
