/*
 * Holds references to the header, body and footer views of one inflated layout in public final
 * fields, so callers reach them directly without lookups. These include a title text, primary and
 * secondary texts, an icon and an arrow. The class declares no model setters or binding logic of
 * its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final LinearLayout headerLayout;
    public final LinearLayout bodyLayout;
    public final TextView titleText;
    public final LinearLayout footerLayout;
    public final ImageView iconView;
    public final RelativeLayout leftLayout;
    public final RelativeLayout rightLayout;
    public final ImageView arrowIcon;
    public final TextView primaryText;
    public final TextView secondaryText;

    /**
     * Hands the binding component, root view and tracked-field count to ViewDataBinding, then
     * stores each view. Because the fields are final, these references stay fixed for the
     * binding's lifetime.
     */
    protected BaseLayoutBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, LinearLayout headerLayout, LinearLayout bodyLayout, TextView titleText, LinearLayout footerLayout, ImageView iconView, RelativeLayout leftLayout, RelativeLayout rightLayout, ImageView arrowIcon, TextView primaryText, TextView secondaryText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.iconView = iconView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.arrowIcon = arrowIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
