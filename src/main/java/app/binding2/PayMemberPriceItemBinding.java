/*
 * Binds one member price row to a SkuItem, with the row's look driven by the item's check and
 * showDiscount flags. setProductItem or invalidateAll sets a dirty bit and requests a rebind.
 * executeBindings reads showDiscount, discountSave, check, description and title once and derives
 * the colour, background and visibilities from them. It then updates the checkbox, texts and
 * layouts together. No observable fields are registered, so edits inside the SkuItem appear only
 * after setProductItem or invalidateAll.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.BackgroundBindingAdapter;
import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuItem;
import app.constant.ToolConstants;
import androidx.appcompat.content.res.AppCompatResources;

public class PayMemberPriceItemBinding extends ProductItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the title row is found by id, at slot 7. Slots 0 to 6 come from binding tags, so
        // mapBindings receives eight entries.
        viewsWithIds.put(R.id.ll_title, 7);
    }
    /**
     * Bit 0x1 means a new product item and 0x2 a full invalidation. The value is -1 until the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    private final View itemView;

    public PayMemberPriceItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, viewsWithIds));
    }
    private PayMemberPriceItemBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order: checkbox, root, content layout,
        // title row, title text, price text, tip text. Slot 1 is kept in this class as the view
        // that gets the selected background.
        super(bindingComponent, root, 0,
            (CheckBox) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.checkBox.setTag(null);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.itemView = (View) bindings[1];
        this.itemView.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.tipView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean productItemShowDiscount = false;
        String productItemDiscountSave = null;
        boolean productItemCheck = false;
        android.text.SpannableStringBuilder productItemDescription = null;
        java.lang.String productItemTitle = null;
        int tipViewProductItemCheckRidAndroidColorPdf_pay_member_price_item_title_select_colorRidAndroidColorPdf_pay_member_price_item_title_normal_color = 0;
        android.graphics.drawable.Drawable productItemCheckProductItemItemRootLayoutAndroidDrawablePdf_pay_member_price_item_drawableNullDrawable = null;
        int productItemCheckViewVISIBLEViewGONE = 0;
        int productItemShowDiscountProductItemCheckViewVISIBLEViewGONE = 0;

        SkuItem productItem = this.productItem;

        // Mask 0x3 covers both a new item and invalidation. A null item leaves every value at its
        // default, so the row renders unchecked with no text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (productItem != null) {
                // read productItem.showDiscount
                productItemShowDiscount = productItem.getShowDiscount();
                // read productItem.discountSave
                productItemDiscountSave = productItem.getDiscountSave();
                // read productItem.check
                productItemCheck = productItem.getCheck();
                // read productItem.description
                productItemDescription = productItem.getDescription();
                // read productItem.title
                productItemTitle = productItem.getTitle();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(productItemShowDiscount) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // A checked item gets the select colour on tipView, the member price drawable as
            // background and a visible priceView. An unchecked item gets the normal colour, a null
            // background and a hidden priceView.
            if((dirtyFlags & 0x3L) != 0) {
                if(productItemCheck) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read productItem.check ? @color/pdf_pay_member_price_item_title_select_color : @color/pdf_pay_member_price_item_title_normal_color
                tipViewProductItemCheckRidAndroidColorPdf_pay_member_price_item_title_select_colorRidAndroidColorPdf_pay_member_price_item_title_normal_color = productItemCheck ? getColorFromResource(tipView, R.color.pdf_pay_member_price_item_title_select_color) : getColorFromResource(tipView, R.color.pdf_pay_member_price_item_title_normal_color);
                // read productItem.check ? @drawable/pdf_pay_member_price_item_drawable : null
                productItemCheckProductItemItemRootLayoutAndroidDrawablePdf_pay_member_price_item_drawableNullDrawable = productItemCheck ? AppCompatResources.getDrawable(this.itemView.getContext(), R.drawable.pdf_pay_member_price_item_drawable) : null;
            // read productItem.check ? View.VISIBLE : View.GONE
            productItemCheckViewVISIBLEViewGONE = productItemCheck ? 0 : 8;
        }
        // Content layout visibility needs both flags. For example, showDiscount true with check
        // true gives VISIBLE (0), while showDiscount true with check false gives GONE (8).
        if ((dirtyFlags & 0x3L) != 0) {
            boolean productItemShowDiscountAndCheck = productItemShowDiscount && productItemCheck;
            if((dirtyFlags & 0x3L) != 0) {
                if(productItemShowDiscountAndCheck) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read (productItem.showDiscount && productItem.check) ? View.VISIBLE : View.GONE
            productItemShowDiscountProductItemCheckViewVISIBLEViewGONE = productItemShowDiscountAndCheck ? 0 : 8;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The checkbox mirrors check directly, so it stays in step with the selected
            // background and colour set below.
            this.checkBox.setChecked(productItemCheck);
            this.contentLayout.setVisibility(productItemShowDiscountProductItemCheckViewVISIBLEViewGONE);
            BackgroundBindingAdapter.setBackground(this.itemView, productItemCheckProductItemItemRootLayoutAndroidDrawablePdf_pay_member_price_item_drawableNullDrawable);
            // titleView receives discountSave, priceView the description and tipView the title;
            // the check-dependent colour is applied to tipView.
            TextBindingAdapter.setText(this.titleView, productItemDiscountSave);
            TextBindingAdapter.setText(this.priceView, productItemDescription);
            // priceView keeps its description text even while it is hidden for an unchecked item.
            this.priceView.setVisibility(productItemCheckViewVISIBLEViewGONE);
            TextBindingAdapter.setText(this.tipView, productItemTitle);
            this.tipView.setTextColor(tipViewProductItemCheckRidAndroidColorPdf_pay_member_price_item_title_select_colorRidAndroidColorPdf_pay_member_price_item_title_normal_color);
        }
    }
    @Override
    public void setProductItem(SkuItem ProductItem) {
        // Writes the base-class field, marks bit 0x1, notifies property id ToolConstants.MODE_SIX
        // and schedules the rebind that applies the new item.
        this.productItem = ProductItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ToolConstants.MODE_SIX);
        super.requestRebind();
    }
}
