/*
 * Abstract binding base for a price item with an icon, a name and a time view, plus a nullable
 * ConvertViewModel variable.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayMemberPriceItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView timeView;
    /**
     * getViewModel returns this field as is, so it reads null until the subclass's setViewModel
     * assigns it.
     */
    @Nullable
    protected pdf.convert.ConvertViewModel mViewModel;

    /**
     * nameView and timeView are both TextView, so the subclass must pass them in this order or
     * they swap silently.
     */
    protected PayMemberPriceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconView, android.widget.TextView nameView, android.widget.TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
        this.timeView = timeView;
    }

    public abstract void setViewModel(@Nullable pdf.convert.ConvertViewModel viewModel);

    @Nullable
    public pdf.convert.ConvertViewModel getViewModel() {
        return mViewModel;
    }
}
