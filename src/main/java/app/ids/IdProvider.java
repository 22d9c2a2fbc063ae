package app.ids;

/**
 * Abstraction to a class which provides ids.
 *
 */
public interface IdProvider {
    /**
     * All ids.
     *
     * @return ids
     */
    Object[] getAllIds();
}
