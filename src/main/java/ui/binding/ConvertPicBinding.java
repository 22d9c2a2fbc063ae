/*
 * Binding for a layout with a display image, a cancel view and an ok view, exposing those three
 * views as final fields set once by the constructor.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ConvertPicBinding extends ViewDataBinding {
    public final AppCompatImageView imageView;

    public final TextView cancelView;

    public final TextView okView;

    protected ConvertPicBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView ivDisplay, TextView tvCancel, TextView tvOk
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = ivDisplay;
        this.cancelView = tvCancel;
        this.okView = tvOk;
    }

}
