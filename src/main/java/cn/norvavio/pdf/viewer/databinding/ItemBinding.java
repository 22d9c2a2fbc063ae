/*
 * A binding for a list row that holds a divider, an icon, a title and the row layout around them.
 * A concrete subclass passes in the views it found, and this base keeps them in final fields for
 * direct access.
 */
package cn.norvavio.pdf.viewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View dividerLine;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.LinearLayout itemLayout;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The first three arguments go to ViewDataBinding unchanged before the four views are stored.
     */
    protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View dividerLine, android.widget.ImageView iconImage, android.widget.LinearLayout itemLayout, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerLine = dividerLine;
        this.iconImage = iconImage;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
    }
}
