/*
 * Single-method interface, so a lambda can supply the two-argument action.
 */
package util.function;

/**
 * 代表接受两个输入参数并且不返回任何内容的操作
 */
public interface BiConsumer<T1, T2> {

    void accept(T1 t1, T2 t2);
}
