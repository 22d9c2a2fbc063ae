package events;

import android.app.Activity;

import home.TopBarObserver;

import event.BaseEvent;

/**
 * Pushed when the home screen is reused by a new intent: its top bar is live again.
 */
public class NewIntentEvent extends BaseEvent {

    @Override
    public boolean launch(Activity activity) {
        TopBarObserver.getInstance().register(activity);
        return true;
    }
}
