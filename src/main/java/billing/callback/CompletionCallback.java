/*
 * Callback with no arguments that signals an operation has completed.
 */
package billing.callback;

public interface CompletionCallback {
    void onComplete();
}
