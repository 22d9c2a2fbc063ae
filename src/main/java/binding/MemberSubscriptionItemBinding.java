/*
 * Binds a subscription item: a LinearLayout root, a premium icon, and two TextViews that show the
 * item's title and free value. setItem stores a MemberItem, marks bit 0x1 and schedules a rebind.
 * invalidateAll sets bit 0x2. executeBindings copies both strings whenever either bit is set, so a
 * new item and a full refresh both redraw the texts.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class MemberSubscriptionItemBinding extends cn.norvavio.pdf.pay.databinding.MemberItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the icon is matched by id. The two TextViews fill slots 2 and 3 of the array
        // without an entry here.
        sViewsWithIds.put(cn.norvavio.pdf.pay.R.id.premium_icon, 1);
    }

    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    private long mDirtyFlags = -1L;

    public MemberSubscriptionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A length of 4 covers the root, the icon and the two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private MemberSubscriptionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // The two TextViews are kept in private fields because executeBindings writes to them
        // directly.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable cn.norvavio.pdf.pay.entity.model.MemberItem item) {
        this.mItem = item;
        synchronized(this) {
            // The OR keeps a pending 0x2. For example, 0x2 after construction becomes 0x3, and
            // both bits then lead to a redraw.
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
        // The item is read after the flags are taken, so a setItem arriving in between is drawn
        // now and simply triggers one more pass.
        cn.norvavio.pdf.pay.entity.model.MemberItem item = mItem;
        // 0x3 covers both bits. For example, flags of 0x1 from setItem alone give 0x1 & 0x3 = 1,
        // which is nonzero, so the texts are redrawn.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item clears both TextViews instead of leaving the previous item's text in
            // place.
            mboundView2.setText(item == null ? null : item.getTitle());
            mboundView3.setText(item == null ? null : item.getFreeValue());
        }
    }
}
