package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class VipLabelBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView free;
    @NonNull
    public final AppCompatTextView name;
    @NonNull
    public final AppCompatImageView vip;

    protected VipLabelBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView free, AppCompatTextView name, AppCompatImageView vip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.free = free;
        this.name = name;
        this.vip = vip;
    }
}
