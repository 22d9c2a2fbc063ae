/*
 * Base binding for a purchase row. It exposes the discount and price labels, a divider view and
 * the fontList RecyclerView, and holds an OrderDetail item. Subclasses implement setItem to store
 * the item in mItem, and getItem returns that field, null until set.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FontPurchaseItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView discountText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView fontList;
    @NonNull
    public final android.widget.TextView priceText;
    @Nullable
    protected cn.norvavio.pdf.pay.entity.OrderDetail mItem;

    protected FontPurchaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView discountText, android.view.View divider, androidx.recyclerview.widget.RecyclerView fontList, android.widget.TextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discountText = discountText;
        this.divider = divider;
        this.fontList = fontList;
        this.priceText = priceText;
    }

    public abstract void setItem(@Nullable cn.norvavio.pdf.pay.entity.OrderDetail item);

    @Nullable
    public cn.norvavio.pdf.pay.entity.OrderDetail getItem() {
        return mItem;
    }
}
