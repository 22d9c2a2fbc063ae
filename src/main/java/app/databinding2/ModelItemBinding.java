/*
 * Holds the three child views of a model list item, an image, a selection marker and a
 * description, as public final fields that generated subclasses fill through the protected
 * constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ModelItemBinding extends ViewDataBinding {

    public final KImageView ivModelImage;
    public final ImageView ivModelSelected;
    public final TextView tvModelDesc;

    protected ModelItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , KImageView imageView, ImageView modelSelected, TextView modelDesc
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivModelImage = imageView;
        this.ivModelSelected = modelSelected;
        this.tvModelDesc = modelDesc;
    }
}
