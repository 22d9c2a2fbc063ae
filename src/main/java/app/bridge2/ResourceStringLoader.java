/*
 * Looks up a string resource by name in the app's own package and returns its text, or an empty
 * string after logging if the lookup fails.
 */
package app.bridge2;

import android.content.Context;
import android.content.res.Resources;

import app.log.Logger;

public class ResourceStringLoader {
    public static String getString(Context context, String resName) {
        Resources resources = context.getResources();
        try {
            // getIdentifier yields 0 for an unknown name, so getString throws and the catch
            // returns "".
            return context.getString(resources.getIdentifier(resName, "string", context.getPackageName()));
        } catch (Exception e) {
            Logger.error("KsPayResTool", "getIdentifierString Error", e);
            return "";
        }
    }
}
