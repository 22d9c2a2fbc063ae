/*
 * Holds the single ImageView of an image layout, which generated subclasses pass in through the
 * protected constructor and store in ivImage.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageItemBinding extends ViewDataBinding {

    public final ImageView ivImage;

    protected ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = imageView;
    }
}
