/*
 * Holds the four views of the browse row as final public fields so callers can reach them
 * directly. A subclass finds the views and hands them to the constructor, which stores each one as
 * given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BrowseItemBindingBase extends ViewDataBinding {

    public final TextView browseView;

    public final ImageView iconView;

    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    /**
     * localFieldCount is passed on to ViewDataBinding and sets how many observables a subclass can
     * register. The concrete binding passes 0.
     */
    protected BrowseItemBindingBase(Object dataBindingComponent, View view, int localFieldCount, ConstraintLayout rootLayout, ImageView iconView, TextView titleView, TextView browseView) {
        super(dataBindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.browseView = browseView;
    }
}
