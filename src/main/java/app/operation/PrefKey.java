/*
 * Gives a preference its string key; PrefKeys implements it.
 */
package app.operation;

public interface PrefKey {

    String getString();

}
