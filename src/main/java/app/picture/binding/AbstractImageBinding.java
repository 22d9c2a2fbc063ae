/*
 * Abstract data-binding base for a layout with one image view; the subclass finds that view and
 * passes it in, and the reference never changes afterwards.
 */
package app.picture.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    protected AbstractImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

}
