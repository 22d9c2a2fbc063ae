package callback;

/**
 * Callback of a picture page's placeholder; it declares no events of its own.
 */
public interface PlaceholderCallback {
}
