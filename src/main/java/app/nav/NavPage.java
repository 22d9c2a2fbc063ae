/*
 * Contract for pages held on PageNavigator's stack: push, pop, back and availability hooks.
 */
package app.nav;

public interface NavPage {
    void onPush();

    void onPop();

    int getDuration();

    boolean onBackRequested(boolean userAction);

    boolean isAvailable();
}
