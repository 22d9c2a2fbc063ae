package app.lifecycle;

/**
 * Something that holds resources until dispose is called; it is not used afterwards.
 */
public interface Disposable {

    void dispose();
}
