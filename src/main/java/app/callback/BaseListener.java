package app.callback;

/** Common supertype of the item callbacks in this package. */
public interface BaseListener {
}
