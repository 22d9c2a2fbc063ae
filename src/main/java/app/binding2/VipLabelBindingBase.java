package app.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the VIP label layout: the free and name texts and the VIP icon.
 */
public abstract class VipLabelBindingBase extends ViewDataBinding {
    public final AppCompatTextView free;

    public final AppCompatTextView name;

    public final AppCompatImageView vip;

    protected VipLabelBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView free, AppCompatTextView name, AppCompatImageView vip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.free = free;
        this.name = name;
        this.vip = vip;
    }
}
