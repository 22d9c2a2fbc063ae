package reactive;

/**
 * 发布者
 *
 * @param <T> 数据类型
 */
public interface Publisher<T> {
    /**
     * 订阅
     *
     * @param subscriber 订阅者
     */
    public void subscribe(Subscriber<? super T> subscriber);
}
