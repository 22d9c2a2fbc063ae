package startup;

import android.app.Activity;

import home.TopBarObserver;

import pagemodule.PageModule;

/**
 * Registers the home screen's top bar; the activity unregisters it in onDestroy.
 */
public class EarlyModule extends PageModule {

    @Override
    public boolean launch(Activity activity) {
        TopBarObserver.getInstance().register(activity);
        return true;
    }
}
