package crash;

/**
 * Application runtime exception.
 */
public final class AppRuntimeException extends AppException {

    /**
     * Creates an instance.
     */
    public AppRuntimeException() {
    }

    /**
     * @param message Detail message.
     */
    public AppRuntimeException(String message) {
        // The class is final and unchecked, and it adds nothing to AppException beyond its type.
        super(message);
    }

    /**
     * @param message Detail message.
     * @param cause   Cause.
     */
    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause Cause.
     */
    public AppRuntimeException(Throwable cause) {
        // Per Throwable, the detail message becomes cause.toString() when the cause is non-null.
        super(cause);
    }

}
