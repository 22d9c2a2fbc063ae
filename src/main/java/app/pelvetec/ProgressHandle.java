/*
 * Entry in the progress registry: cancel dismisses it, and getHandle yields the object that
 * callers receive.
 */
package app.pelvetec;

public interface ProgressHandle {
    void cancel();

    Object getHandle();
}
