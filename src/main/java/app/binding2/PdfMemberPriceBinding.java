/*
 * Binds an Order to a member price row by writing its getShowPayPrice text into priceView; the
 * other views are resolved but left unbound. No fields are observed, so only setMemberInfo or
 * invalidateAll mark the flags and request a rebind. executeBindings rewrites the price whenever
 * either bit is set.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.entity.Order;
import binding.BR;

public class PdfMemberPriceBinding extends PdfMemberPriceBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds slots 2 to 6 for unbound views; slot 1 is the price view and slot 0 the root layout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.iv_member_icon, 2);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_pdf_sub_name, 3);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_pdf_sub_time, 4);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_pdf_no_pay, 5);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_pay_retry, 6);
    }
    // views
    private final android.widget.LinearLayout mRootLayout;

    public PdfMemberPriceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PdfMemberPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so nothing is registered. Edits inside an Order after setMemberInfo
        // don't reach the view until the Order is set again or invalidateAll runs.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.priceView.setTag(null);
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
            // Bit 0x2 stands for full invalidation and 0x1 for a new memberInfo; both pass the 0x3
            // mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change notification can mark anything.
        return false;
    }

    @Override
    public void setMemberInfo(Order MemberInfo) {
        this.memberInfo = MemberInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.memberInfo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String memberInfoShowPayPrice = null;
        Order memberInfo = this.memberInfo;

        // A null Order leaves the price text null. Example: with memberInfo null and flags 0x2,
        // setText is still called, with null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (memberInfo != null) {
                    // read memberInfo.getShowPayPrice()
                    memberInfoShowPayPrice = memberInfo.getShowPayPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.priceView, memberInfoShowPayPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
