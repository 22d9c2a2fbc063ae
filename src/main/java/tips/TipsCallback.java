package tips;

/**
 * Answer of a tips check: whether the tips banner may show.
 */
public interface TipsCallback {
    void onResult(boolean show);
}
