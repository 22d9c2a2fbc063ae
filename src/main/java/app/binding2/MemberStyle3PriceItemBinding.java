/*
 * Binds one row of a member price list to a SkuItem and styles the row by whether the item is
 * checked. setPriceItem or invalidateAll sets a dirty bit and requests a rebind. executeBindings
 * then reads showDiscount, description, check and title once, and pushes the title text and
 * colour, a selected background, title padding, hint visibility and discount-row visibility to the
 * views. No observable fields are registered, so changes inside the SkuItem only appear after
 * setPriceItem or invalidateAll is called again.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.BackgroundBindingAdapter;
import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuItem;
import app.constant.ToolConstants;
import androidx.appcompat.content.res.AppCompatResources;

public class MemberStyle3PriceItemBinding extends PayPriceItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the discount title view is found by id, at slot 5. Slots 0 to 4 come from binding tags,
     * giving the six entries passed to mapBindings.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_discount_title, 5);
    }
    /**
     * Bit 0x1 means a new price item was set and 0x2 a full invalidation. The value is -1 until
     * invalidateAll in the constructor sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    private final View itemView;

    public MemberStyle3PriceItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, viewsWithIds));
    }
    private MemberStyle3PriceItemBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered (count 0). The casts follow the base constructor's
        // parameter order: root layout, discount row, discount title, hint, title.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.item_root.setTag(null);
        this.ll_discount.setTag(null);
        // Slot 1 holds the view that receives the selected-state background; it is kept in this
        // class rather than the base class.
        this.itemView = (View) bindings[1];
        this.itemView.setTag(null);
        this.untHint.setTag(null);
        this.untTitle.setTag(null);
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
        // Always false, because this binding registers no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean priceItemShowDiscount = false;
        android.text.SpannableStringBuilder priceItemDescription = null;
        boolean priceItemCheck = false;
        java.lang.String priceItemTitle = null;
        int itemRootPriceItemCheckRidAndroidColorPdf_pay_member_style_3_price_item_title_select_colorRidAndroidColorPdf_pay_member_style_3_price_item_title_normal_color = 0;
        android.graphics.drawable.Drawable priceItemCheckPriceItemItemRootLayoutAndroidDrawablePdf_pay_member_style_3_price_item_drawableNullDrawable = null;
        int untTitlePriceItemCheckPadding = 0;
        int discountPriceItemCheckViewVISIBLEViewGONE = 0;
        int llDiscountPriceItemShowDiscountPriceItemCheckViewVISIBLEViewGONE = 0;
        SkuItem priceItem = mPriceItem;

        // Mask 0x3 means either a new price item or invalidation. With a null item every value
        // keeps its default, so the row shows no text and the unselected style.
        if ((dirtyFlags & 0x3L) != 0) {
            if (priceItem != null) {
                // read priceItem.showDiscount
                priceItemShowDiscount = priceItem.getShowDiscount();
                // read priceItem.description
                priceItemDescription = priceItem.getDescription();
                // read priceItem.check
                priceItemCheck = priceItem.getCheck();
                // read priceItem.title
                priceItemTitle = priceItem.getTitle();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(priceItemShowDiscount) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // When check is true, the title takes the select colour, the row gets the member style
            // 3 drawable as background, the title gets padding 4 on both sides and the hint
            // becomes visible. When check is false, it gets the normal colour, no background,
            // padding 0 and a hidden hint.
            if((dirtyFlags & 0x3L) != 0) {
                if(priceItemCheck) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read priceItem.check ? @color/pdf_pay_member_style_3_price_item_title_select_color : @color/pdf_pay_member_style_3_price_item_title_normal_color
                itemRootPriceItemCheckRidAndroidColorPdf_pay_member_style_3_price_item_title_select_colorRidAndroidColorPdf_pay_member_style_3_price_item_title_normal_color = priceItemCheck ? getColorFromResource(this.untTitle, R.color.pdf_pay_member_style_3_price_item_title_select_color) : getColorFromResource(this.untTitle, R.color.pdf_pay_member_style_3_price_item_title_normal_color);
                // read priceItem.check ? @drawable/pdf_pay_member_style_3_price_item_drawable : null
                priceItemCheckPriceItemItemRootLayoutAndroidDrawablePdf_pay_member_style_3_price_item_drawableNullDrawable = priceItemCheck ? AppCompatResources.getDrawable(this.itemView.getContext(), R.drawable.pdf_pay_member_style_3_price_item_drawable) : null;
                // read priceItem.check ? 4 : 0
                untTitlePriceItemCheckPadding = priceItemCheck ? 4 : 0;
            // read priceItem.check ? View.VISIBLE : View.GONE
            discountPriceItemCheckViewVISIBLEViewGONE = priceItemCheck ? 0 : 8;
        }
        // The discount row appears only when the item both shows a discount and is checked. For
        // example, showDiscount true with check false gives GONE (8), while both true gives
        // VISIBLE (0).
        if ((dirtyFlags & 0x3L) != 0) {
            boolean priceItemShowDiscountAndCheck = priceItemShowDiscount && priceItemCheck;
            if((dirtyFlags & 0x3L) != 0) {
                if(priceItemShowDiscountAndCheck) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read (priceItem.showDiscount && priceItem.check) ? View.VISIBLE : View.GONE
            llDiscountPriceItemShowDiscountPriceItemCheckViewVISIBLEViewGONE = priceItemShowDiscountAndCheck ? 0 : 8;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All views update together under the same mask, so a new item or invalidation always
            // restyles the whole row.
            this.ll_discount.setVisibility(llDiscountPriceItemShowDiscountPriceItemCheckViewVISIBLEViewGONE);
            BackgroundBindingAdapter.setBackground(this.itemView, priceItemCheckPriceItemItemRootLayoutAndroidDrawablePdf_pay_member_style_3_price_item_drawableNullDrawable);
            TextBindingAdapter.setText(this.untHint, priceItemDescription);
            // untHint shows the description only for a checked item; its text is still set while
            // it is hidden.
            this.untHint.setVisibility(discountPriceItemCheckViewVISIBLEViewGONE);
            TextBindingAdapter.setText(this.untTitle, priceItemTitle);
            this.untTitle.setTextColor(itemRootPriceItemCheckRidAndroidColorPdf_pay_member_style_3_price_item_title_select_colorRidAndroidColorPdf_pay_member_style_3_price_item_title_normal_color);
            // The int padding is widened to float for the adapter, and the same value is applied
            // to the start and end of the title.
            float untTitlePadding = untTitlePriceItemCheckPadding;
            TextBindingAdapter.setStartPadding(this.untTitle, untTitlePadding);
            TextBindingAdapter.setEndPadding(this.untTitle, untTitlePadding);
        }
    }
    @Override
    public void setPriceItem(SkuItem PriceItem) {
        // Stores the item, marks bit 0x1, notifies property id ToolConstants.MODE_SIX and requests
        // a rebind. The views change only in the later executeBindings.
        this.mPriceItem = PriceItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ToolConstants.MODE_SIX);
        super.requestRebind();
    }
}
