package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

/**
 * Builds a ShareSheetBinding by mapping fourteen ids into slots 1 to 14 of a fifteen-slot array,
 * with the root in slot 0 passed through as rootLayout. The slots are then reordered to the base
 * constructor's parameter order. Nothing is bound: invalidateAll sets one dirty bit and schedules
 * executeBindings, which only clears it. hasPendingBindings is true from construction until that
 * first pass.
 */
public class ShareSheetBindingImpl extends ShareSheetBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a distinct slot from 1 to 14, roughly in layout order; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_title, 1);
        sViewsWithIds.put(R.id.whats_app, 2);
        sViewsWithIds.put(R.id.whats_app_content, 3);
        sViewsWithIds.put(R.id.email_app, 4);
        sViewsWithIds.put(R.id.mail_content, 5);
        sViewsWithIds.put(R.id.more, 6);
        sViewsWithIds.put(R.id.more_content, 7);
        sViewsWithIds.put(R.id.share_mid_line, 8);
        sViewsWithIds.put(R.id.upload_cloud, 9);
        sViewsWithIds.put(R.id.cloud_icon, 10);
        sViewsWithIds.put(R.id.cloud_content, 11);
        sViewsWithIds.put(R.id.share_link, 12);
        sViewsWithIds.put(R.id.share_icon, 13);
        sViewsWithIds.put(R.id.share_content, 14);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (count 0), so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on data, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ShareSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots: the root plus fourteen id-mapped views, matching the fifteen base fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ShareSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the reordering: cloud_content is mapped to 11, so bindings[11] goes first as
        // cloudContent; share_title in slot 1 lands as shareTitle near the end. Same-typed slots
        // must not be swapped, since the casts would still succeed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // rootLayout is the root, so its plain tag is cleared before setRootTag attaches this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

}
