/*
 * Holds the close image view of a layout in a final field and passes the remaining constructor
 * arguments straight to ViewDataBinding.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageCloseBaseBinding extends ViewDataBinding {
    public final ImageView ivClose;

    protected ImageCloseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
    }
}
