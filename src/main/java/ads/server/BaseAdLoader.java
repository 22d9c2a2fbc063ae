/*
 * Subclasses supply loadAds; load is the public entry point and simply calls it.
 */
package ads.server;

public abstract class BaseAdLoader {

    public abstract void loadAds();

    public void load() {
        loadAds();
    }
}
