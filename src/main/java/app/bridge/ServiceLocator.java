/*
 * A single generic lookup that returns a value of the given class for a name.
 */
package app.bridge;

public interface ServiceLocator {
    public <T> T lookup(String name, Class<T> clazz);
}
