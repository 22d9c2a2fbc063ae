/*
 * Abstract binding that exposes a loading ImageView and a ProgressBar as public final fields. A
 * subclass supplies both views, and the remaining arguments go to the ViewDataBinding constructor.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingProgressBinding extends ViewDataBinding {
    public final ImageView ivLoading;
    public final ProgressBar progressBar;

    protected LoadingProgressBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivLoading
        , ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivLoading = ivLoading;
        this.progressBar = progressBar;
    }

}
