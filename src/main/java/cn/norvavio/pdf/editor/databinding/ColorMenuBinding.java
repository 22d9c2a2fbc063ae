/*
 * Abstract binding base holding the colour menu's three option ImageViews. A concrete subclass
 * finds the views and passes them in, and the fields stay fixed after construction.
 */
package cn.norvavio.pdf.editor.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ColorMenuBinding extends ViewDataBinding {
    public final ImageView blackOption;

    public final ImageView blueOption;

    public final ImageView redOption;

    protected ColorMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView blackOption, ImageView blueOption, ImageView redOption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blackOption = blackOption;
        this.blueOption = blueOption;
        this.redOption = redOption;
    }
}
