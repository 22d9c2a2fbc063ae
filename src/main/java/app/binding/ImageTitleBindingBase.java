/*
 * Abstract data-binding base that holds four view references passed in by a subclass: two
 * KImageView images, a RelativeLayout container and a TextView title. It also declares a protected
 * ThumbnailItem presenter.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

import app.thumbnail4.ThumbnailItem;

public abstract class ImageTitleBindingBase extends ViewDataBinding {
    // views
    public final KImageView imageView1;
    public final KImageView imageView2;
    public final RelativeLayout container;
    public final TextView titleText;
    // variables
    protected ThumbnailItem presenter;

    protected ImageTitleBindingBase(Object bindingComponent, View root, int localFieldCount
        , KImageView imageView1
        , KImageView imageView2
        , RelativeLayout container
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.container = container;
        this.titleText = titleText;
    }

    /**
     * Left to subclasses; this class never reads or writes presenter itself.
     */
    public abstract void setPresenter(ThumbnailItem presenter);

}
