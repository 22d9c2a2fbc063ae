/*
 * Opens the named SharedPreferences file in private mode, so only this app can read it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProvider {
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
