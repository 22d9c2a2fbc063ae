package hyperlink;

/**
 * A handler that the reader's state manager keeps under a key (PageStateManager.registerHandler).
 */
public interface StateHandler {
    /**
     * A downward key scroll that turned no page.
     */
    default void handleScrollDown() {
    }
}
