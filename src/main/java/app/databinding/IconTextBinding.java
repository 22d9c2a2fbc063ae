/*
 * Abstract binding base for a layout with an icon and a label; the constructor passes
 * localFieldCount to ViewDataBinding and keeps both views as public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView labelText;

    protected IconTextBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView iconView, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.labelText = labelText;
    }
}
