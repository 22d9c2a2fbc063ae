/*
 * Generic callback that delivers an int code together with a typed result.
 */
package billing.callback;

public interface ResultCallback<T> {
    void onResult(int code, T result);
}
