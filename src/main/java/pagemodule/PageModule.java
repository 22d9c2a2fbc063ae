package pagemodule;

import android.app.Activity;

/**
 * A unit of work that the home screen's presenter creates and runs at one stage of the
 * activity's life, or when the activity passes on an event.
 */
public abstract class PageModule {

    /**
     * Returns whether the module did its work on this activity.
     */
    public abstract boolean launch(Activity activity);
}
