/*
 * Binds the register layout, a toolbar and a web view found by id, and accepts a
 * RegisterViewModel. Setting the model marks the binding dirty and asks for a rebind.
 * executeBindings binds no expression, so setting the model changes no view here.
 */
package app.login.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class RegisterLoginLayoutBinding extends databinding.ActivityRegisterLoginLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 becomes the toolbar and slot 2 the web view, matching the casts in the
        // constructor.
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.title_bar, 1);
        sViewsWithIds.put(cn.norvavio.pdf.login.R.id.web_view, 2);
    }

    private long mDirtyFlags = -1L;

    public RegisterLoginLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private RegisterLoginLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]
                , (android.webkit.WebView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable login.viewmodel.RegisterViewModel viewModel) {
        // mViewModel is declared in the superclass. Bit 0x1 marks a new model, and the 0x2 set in
        // invalidateAll marks a full rebind.
        this.mViewModel = viewModel;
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
            // The assignment drops a pending 0x1, which a full rebind covers.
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
    }
}
