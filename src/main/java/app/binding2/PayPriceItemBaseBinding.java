/*
 * Abstract binding base for a price item row. It holds the SkuItem being shown and public final
 * references to the row's five views, all assigned once in the constructor. Subclasses implement
 * setPriceItem and the binding itself.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PayPriceItemBaseBinding extends ViewDataBinding {
    /**
     * Null until a subclass's setPriceItem stores an item; it is read when executeBindings runs.
     */
    protected cn.norvavio.pdf.pay.entity.SkuItem mPriceItem;
    public final androidx.constraintlayout.widget.ConstraintLayout item_root;
    public final android.widget.LinearLayout ll_discount;
    public final android.widget.TextView tvDiscountTitle;
    public final android.widget.TextView untHint;
    public final android.widget.TextView untTitle;
    protected PayPriceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout item_root
        , android.widget.LinearLayout ll_discount
        , android.widget.TextView tvDiscountTitle
        , android.widget.TextView untHint
        , android.widget.TextView untTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item_root = item_root;
        this.ll_discount = ll_discount;
        this.tvDiscountTitle = tvDiscountTitle;
        this.untHint = untHint;
        this.untTitle = untTitle;
    }
    public abstract void setPriceItem(cn.norvavio.pdf.pay.entity.SkuItem PriceItem);
}
