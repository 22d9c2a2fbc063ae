/*
 * Holds one share destination: a label, the package and class name identifying the activity, and
 * an icon that is either set directly or loaded lazily from the stored ResolveInfo.
 */
package app.share.model;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import app.context.ContextHolder;

public class ShareTarget {
    private Drawable icon;
    private String label;
    private String packageName;
    private String className;
    private ResolveInfo resolveInfo;

    public String getLabel() {
        return label;
    }

    /**
     * Loads the icon from ResolveInfo on the first call and caches it. An icon set directly takes
     * precedence, and with neither one the result is null.
     */
    public Drawable getIcon() {
        if (icon == null && resolveInfo != null) {
            icon = resolveInfo.loadIcon(ContextHolder.getContext().getPackageManager());
        }
        return icon;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setResolveInfo(ResolveInfo ri) {
        this.resolveInfo = ri;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
