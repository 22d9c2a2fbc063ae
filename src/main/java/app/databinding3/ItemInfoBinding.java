/*
 * Declares the base binding for a list item: a container, an icon and a label, plus the
 * ShareTarget variable mItem. Subclasses store and show that variable, and setItem is the single
 * way to change it.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.share.model.ShareTarget;

public abstract class ItemInfoBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView text;
    protected ShareTarget mItem;

    protected ItemInfoBinding(Object bindingComponent, View root, int localFieldCount,
        LinearLayout container, ImageView icon, TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.text = text;
    }
    public abstract void setItem(ShareTarget item);
}
