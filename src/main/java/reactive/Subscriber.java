package reactive;

/**
 * Subscriber 订阅者
 *
 * @param <T> 数据类型
 */
public interface Subscriber<T> {
    /**
     * Publisher 发送item
     * @param item 数据
     */
    public void onNext(T item);

    /**
     * 发生异常
     * @param throwable 异常
     */
    public void onError(Throwable throwable);

    /**
     * 完成
     */
    public void onComplete();

    /**
     * 订阅
     * @param subscription 订阅关系
     */
    public void onSubscribe(Subscription subscription);
}
