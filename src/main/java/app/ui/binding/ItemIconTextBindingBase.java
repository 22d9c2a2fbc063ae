/*
 * Exposes the icon, container, title and subtitle views of an item row as public final fields. A
 * subclass sets each one once through the constructor, in that parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemIconTextBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Both TextView parameters share a type, so nothing would catch title and subtitle being
     * passed in swapped.
     */
    protected ItemIconTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, LinearLayout container, TextView titleText
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
