package feature;

import android.content.res.Configuration;

import app.context.ContextHolder;

/** Feature switches of the app's screens, read from the operation params. */
public final class FeatureChecks {

    private FeatureChecks() {
    }

    /** The app-wide configuration (language, night mode) that each screen follows. */
    public static Configuration getConfig() {
        return ContextHolder.getContext().getResources().getConfiguration();
    }
}
