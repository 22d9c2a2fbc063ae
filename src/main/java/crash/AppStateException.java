package crash;

/**
 * Exception related to a <em>faulty state</em> of the application.
 */
public class AppStateException extends AppException {

    /**
     * Creates an instance.
     */
    public AppStateException() {
    }

    /**
     * @param message Detail message.
     */
    public AppStateException(String message) {
        // This class takes only a message; there is no constructor for a cause.
        super(message);
    }

}
