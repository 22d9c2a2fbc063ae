/*
 * Base binding for one carousel page. It exposes the container and banner image, and holds a
 * PayItem. Subclasses store the PayItem through setItem, and getItem returns it, null until set.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CarouselItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.ImageView ivBanner;
    @Nullable
    protected cn.norvavio.pdf.pay.entity.PayItem mItem;

    protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout container, android.widget.ImageView ivBanner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivBanner = ivBanner;
    }

    public abstract void setItem(@Nullable cn.norvavio.pdf.pay.entity.PayItem item);

    @Nullable
    public cn.norvavio.pdf.pay.entity.PayItem getItem() {
        return mItem;
    }
}
