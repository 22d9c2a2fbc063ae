package testing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/** Apps on the phone, as a user has them installed: each a screen, shown by its label, that takes the filter's intents. */
public final class Apps {
    private Apps() {
    }

    /** Installs the screen ("package/class") under the label; its filter takes the default category, as startActivity asks. */
    public static ComponentName install(String label, String component, IntentFilter filter) {
        ComponentName name = ComponentName.unflattenFromString(component);
        ShadowPackageManager apps = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(name).nonLocalizedLabel = label;
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(name, filter);
        return name;
    }

    /** The system's app chooser. */
    public static void chooser() {
        install("Chooser", "android/com.android.internal.app.ChooserActivity", new IntentFilter(Intent.ACTION_CHOOSER));
    }
}
