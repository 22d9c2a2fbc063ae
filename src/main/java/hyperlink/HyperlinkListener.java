package hyperlink;

/**
 * The page navigator's handler for hyperlink jumps, kept by the state manager under key 1.
 */
public interface HyperlinkListener extends StateHandler {
}
