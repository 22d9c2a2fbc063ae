package crash;

/**
 * Application failure exception.
 */
public final class AppFailureException extends AppException {

    /**
     * Creates an instance.
     */
    public AppFailureException() {
    }

    /**
     * @param message Detail message.
     */
    public AppFailureException(String message) {
        // The class is final and unchecked, and it adds nothing to AppException beyond its type.
        super(message);
    }

    /**
     * @param message Detail message.
     * @param cause   Cause.
     */
    public AppFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause Cause.
     */
    public AppFailureException(Throwable cause) {
        // Per Throwable, the detail message becomes cause.toString() when the cause is non-null.
        super(cause);
    }

}
