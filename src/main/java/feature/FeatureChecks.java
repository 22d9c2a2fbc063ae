package feature;

import android.content.res.Configuration;

import app.context.ContextHolder;
import app.operation.EnOperationParam;

/** Feature switches of the app's screens, read from the operation params. */
public final class FeatureChecks {

    private FeatureChecks() {
    }

    /** The server switch "transparent_status_bar"; off until the params say on. */
    public static boolean isTransparentBarEnabled() {
        return EnOperationParam.getInstance().isFuncOn("transparent_status_bar");
    }

    /** The app-wide configuration (language, night mode) that each screen follows. */
    public static Configuration getConfig() {
        return ContextHolder.getContext().getResources().getConfiguration();
    }
}
