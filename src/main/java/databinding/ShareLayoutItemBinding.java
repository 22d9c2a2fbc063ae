/*
 * Shows one share target as a text view with its label and an icon above it. A new model sets bit
 * 0x1 and invalidateAll sets bit 0x2. Either bit makes the next bind copy the label and icon from
 * the model.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ShareLayoutItemBinding extends app.databinding.ShareLayoutItemBindingBase {

    private long mDirtyFlags = -1L;

    public ShareLayoutItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is no id map: both views are found through their binding tags, which put the root
        // in slot 0 and the text view in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ShareLayoutItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. Label and icon are read only during a bind, so later
        // changes inside the model appear only after setModel or invalidateAll.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable app.share.model.ShareTarget model) {
        this.model = model;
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
        // A null model leaves the text and icon from the previous bind in place.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            textView.setText(model.getLabel());
            textView.setCompoundDrawablesWithIntrinsicBounds(null, model.getIcon(), null, null);
        }
    }
}
