/*
 * Base for a header binding that exposes one ImageView, iconView, which the subclass constructor
 * supplies after mapping the layout.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderBaseBinding extends ViewDataBinding {
    public final android.widget.ImageView iconView;

    protected HeaderBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }

}
