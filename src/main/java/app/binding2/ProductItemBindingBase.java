/*
 * Base binding for a product row. It keeps public references to a check box, the row's layouts,
 * and title, price and tip texts, plus a SkuItem variable. Subclasses resolve the views, pass them
 * with a local field count to this constructor, and implement setProductItem to store the item and
 * rebind.
 */
package app.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.entity.SkuItem;

public abstract class ProductItemBindingBase extends ViewDataBinding {
    // views
    public final CheckBox checkBox;
    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout selectLayout;
    public final TextView titleView;
    public final TextView priceView;
    public final TextView tipView;
    // variables
    protected SkuItem productItem;

    protected ProductItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , CheckBox checkBox
        , ConstraintLayout rootLayout
        , LinearLayout contentLayout
        , LinearLayout selectLayout
        , TextView titleView
        , TextView priceView
        , TextView tipView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.selectLayout = selectLayout;
        this.titleView = titleView;
        this.priceView = priceView;
        this.tipView = tipView;
    }
    /**
     * Implementations store the item in productItem and request a rebind.
     */
    public abstract void setProductItem(SkuItem ProductItem);
}
