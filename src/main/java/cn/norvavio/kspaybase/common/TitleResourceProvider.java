/*
 * ActivityDelegate base that keeps the host Activity and resolves getTitle() from a string
 * resource id supplied by each subclass.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;

public abstract class TitleResourceProvider implements ActivityDelegate {

    private long lastTitleTime = 0;

    protected Activity activity;

    public TitleResourceProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        int titleResId = getTitleResId();
        // Ids of zero or below give an empty string instead of a resource lookup.
        if (titleResId > 0) {
            return activity.getString(titleResId);
        } else return "";
    }

    public abstract int getTitleResId();

    public Activity getActivity() {
        return activity;
    }
}
