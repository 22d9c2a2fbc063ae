/*
 * Abstract binding for one privilege row. It exposes the row layout and the premium icon as final
 * fields and holds the bound MemberItem, while a subclass implements setItem.
 */
package cn.norvavio.pdf.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class MemberItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout itemLayout;
    @NonNull
    public final android.widget.ImageView premiumIcon;
    /**
     * Protected so that setItem implementations can store the item; getItem returns it, or null
     * before any is set.
     */
    @Nullable
    protected cn.norvavio.pdf.pay.entity.model.MemberItem mItem;

    /**
     * The subclass finds the views and passes them in; this constructor only stores them, and the
     * local field count goes to the base class.
     */
    protected MemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout itemLayout, android.widget.ImageView premiumIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayout = itemLayout;
        this.premiumIcon = premiumIcon;
    }

    public abstract void setItem(@Nullable cn.norvavio.pdf.pay.entity.model.MemberItem item);

    @Nullable
    public cn.norvavio.pdf.pay.entity.model.MemberItem getItem() {
        return mItem;
    }
}
