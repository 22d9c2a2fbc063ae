package crash;

/**
 * Base runtime exception of the application.
 */
public class AppException extends RuntimeException {

    /**
     * Creates an instance.
     */
    public AppException() {
    }

    /**
     * @param message Detail message.
     */
    public AppException(String message) {
        super(message);
    }

    /**
     * @param message Detail message.
     * @param cause   Cause.
     */
    public AppException(String message, Throwable cause) {
        // The exception is unchecked, so throwing methods need no throws clause. The cause is kept
        // for getCause().
        super(message, cause);
    }

    /**
     * @param cause Cause.
     */
    public AppException(Throwable cause) {
        // Per Throwable, the detail message becomes cause.toString() when the cause is non-null.
        super(cause);
    }

}
