/*
 * Binds a purchase row to an OrderDetail item and shows the item's title in a text view. Four
 * other views are mapped by id and passed to the base class. setItem and invalidateAll each set a
 * dirty bit and request a rebind, and executeBindings writes the title when either bit is present.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FontPurchaseItemBinding extends app.binding2.FontPurchaseItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 5 come from ids. Slot 1 has no id entry; it is the view that shows the title,
        // held here as mboundView1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.discount_text, 2);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.divider, 3);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.font_list, 4);
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.tv_price, 5);
    }

    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Bits are 0x1 for a new item and 0x2 for a full invalidation. Starting at -1 keeps a binding
     * pending until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FontPurchaseItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FontPurchaseItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        ((View) bindings[1]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable cn.norvavio.pdf.pay.entity.OrderDetail item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item gives null text. Example: setItem sets 0x1, and 0x1 & 0x3 is nonzero, so
            // the title is written. After the reset to 0, a second executeBindings skips this
            // step.
            mboundView1.setText(mItem == null ? null : mItem.getTitle());
        }
    }
}
