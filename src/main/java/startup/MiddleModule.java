package startup;

import android.app.Activity;

import pagemodule.PageModule;

/**
 * Middle stage of the home screen's creation; the home screen has no work at this stage.
 */
public class MiddleModule extends PageModule {

    @Override
    public boolean launch(Activity activity) {
        return false;
    }
}
