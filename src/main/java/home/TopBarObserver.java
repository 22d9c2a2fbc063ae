package home;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the home screens whose top bar is live: a home activity registers when its startup
 * modules run and unregisters in onDestroy.
 */
public final class TopBarObserver {

    private static final TopBarObserver INSTANCE = new TopBarObserver();

    private final List<Activity> activities = new ArrayList<>();

    private TopBarObserver() {
    }

    public static TopBarObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }
}
