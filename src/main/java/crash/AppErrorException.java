package crash;

/**
 * Application error exception.
 */
public final class AppErrorException extends AppException {

    /**
     * Creates an instance.
     */
    public AppErrorException() {
    }

    /**
     * @param message Detail message.
     */
    public AppErrorException(String message) {
        // The class is final and unchecked, and it adds nothing to AppException beyond its type.
        super(message);
    }

    /**
     * @param message Detail message.
     * @param cause   Cause.
     */
    public AppErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause Cause.
     */
    public AppErrorException(Throwable cause) {
        // Per Throwable, the detail message is derived from the cause when the cause is non-null.
        super(cause);
    }

}
