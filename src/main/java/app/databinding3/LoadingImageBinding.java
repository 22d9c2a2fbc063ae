/*
 * Abstract binding that exposes one loading ImageView as a public field and hands its other
 * constructor arguments to ViewDataBinding.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingImageBinding extends ViewDataBinding {
    public final ImageView ivLoading;

    protected LoadingImageBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivLoading
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivLoading = ivLoading;
    }

}
