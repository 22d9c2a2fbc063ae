/*
 * Base binding that holds the single ImageView of an icon layout and an IconItem variable for
 * subclasses to bind; the local field count goes to ViewDataBinding unchanged.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.pay.model.IconItem;

public abstract class ImageItemBindingBase extends ViewDataBinding {
    // views
    public final ImageView iconView;
    // variables
    protected IconItem item;

    protected ImageItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView iconView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }
}
