/*
 * Passes a context and resource label to the AccountInfo singleton's resource handler for
 * initialization.
 */
package app.bridge2;

import android.content.Context;

import account.AccountInfo;

public class ResourceInitializer {
    public static void initialize(Context ctx, String resLabel) {
        AccountInfo.getInstance().getResourceHandler().initialize(ctx, resLabel);
    }
}
