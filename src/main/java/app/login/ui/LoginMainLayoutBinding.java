/*
 * Binds the main login layout. Six views are found by id and handed to the superclass, which holds
 * them as fields, and the root tag is cleared so it is not read as a binding tag. No expressions
 * are bound, so the dirty flag only tracks whether a first pass is pending.
 */
package app.login.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class LoginMainLayoutBinding extends databinding.ActivityLoginMainLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to its slot in the bindings array, and slot 0 is the root. These slot
        // numbers must match the casts in the constructor, or a view is cast to the wrong type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.app_name, 1);
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.content_layout, 2);
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.more_button, 3);
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.more_text, 4);
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.scroll_container, 5);
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.title_bar, 6);
    }

    private long mDirtyFlags = -1L;

    public LoginMainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: the root and the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LoginMainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ScrollView) bindings[5]
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared under the lock, and there are no expressions to
            // apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
