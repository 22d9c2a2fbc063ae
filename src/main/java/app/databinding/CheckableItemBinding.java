/*
 * Base data-binding class for a checkable row. It keeps final references to the row's check box,
 * divider, icon and two text views. A concrete subclass locates these views and hands them in.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final View divider;
    public final TextView titleText;
    public final ImageView iconView;
    public final TextView subtitleText;

    /**
     * Each view argument is stored once in a final field. super sizes the observer slots from
     * localFieldCount.
     */
    protected CheckableItemBinding(Object bindingComponent, View root, int localFieldCount
            , CheckBox checkBox, View divider, ImageView iconView, TextView subtitleText
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.divider = divider;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
