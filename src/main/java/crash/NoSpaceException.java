package crash;

/** A write that failed because the storage is full. */
public class NoSpaceException extends RuntimeException {

    public NoSpaceException() {
        super("No space left on device");
    }

    public NoSpaceException(Throwable cause) {
        super("No space left on device", cause);
    }

    /** Whether the error, or one of its causes, is the system's ENOSPC. */
    public static boolean isNoSpaceLeftException(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if (t instanceof NoSpaceException
                    || (message != null && (message.contains("ENOSPC") || message.contains("No space left on device")))) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
