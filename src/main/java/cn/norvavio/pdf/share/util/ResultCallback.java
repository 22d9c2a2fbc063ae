/*
 * A one-method callback that receives a result of type T.
 */
package cn.norvavio.pdf.share.util;

public abstract class ResultCallback<T> {
    public abstract void onResult(T t);
}
