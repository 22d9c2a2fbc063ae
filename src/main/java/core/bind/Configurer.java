package core.bind;

/**
 * Configures a builder.
 */
public interface Configurer {
    /**
     * Allows builder to bind any events.
     *
     * @param b Builder to configure.
     */
    void configure(Builder<?> b);
}
