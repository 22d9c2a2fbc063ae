package util.function;

/**
 * Allows cancelling the execution of the running operation.
 */
public interface Cancelable {

    /**
     * Attempts to stop execution of the running operation.
     */
    void cancel();
}
