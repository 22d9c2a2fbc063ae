/*
 * Declares a single cancel operation whose boolean result is defined by implementers.
 */
package common.cancel;

public interface Cancelable {
    boolean cancel();
}
