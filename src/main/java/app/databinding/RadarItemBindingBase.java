/*
 * Holds the seven views of a radar list row as final public fields, each filled once from the
 * constructor arguments. The values are stored in the order given, so a subclass must pass each
 * view in the parameter position of the field it should end up in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadarItemBindingBase extends ViewDataBinding {

    public final View bottomDivider;

    public final ImageView iconView;

    public final View leftDivider;

    public final RelativeLayout linearRadarLayout;

    public final RelativeLayout rootLayout;

    public final TextView receiveNewIcon;

    public final TextView titleView;

    /**
     * localFieldCount goes to ViewDataBinding and sets how many observables a subclass can
     * register.
     */
    protected RadarItemBindingBase(Object dataBindingComponent, View view, int localFieldCount, TextView titleView, ImageView iconView, View leftDivider, RelativeLayout linearRadarLayout, TextView receiveNewIcon, View bottomDivider, RelativeLayout rootLayout) {
        super(dataBindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.leftDivider = leftDivider;
        this.linearRadarLayout = linearRadarLayout;
        this.receiveNewIcon = receiveNewIcon;
        this.bottomDivider = bottomDivider;
        this.rootLayout = rootLayout;
    }
}
