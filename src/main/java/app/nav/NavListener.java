/*
 * Callback through which PageNavigator hands each listener a delay value.
 */
package app.nav;

public interface NavListener {
    void setDelay(int duration);
}
