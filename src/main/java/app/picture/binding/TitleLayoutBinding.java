/*
 * Binds the title layout by mapping the view with id title to slot 1 and the LinearLayout root to
 * slot 0, then hands the title to TitleBaseBinding. The layout has no variables, so only a
 * pending-rebind flag is kept.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;

/**
 * <p>Binding for the title layout.</p>
 */
public class TitleLayoutBinding extends TitleBaseBinding {

    // included layouts and view ids mapped to binding indexes
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only R.id.title is mapped, to slot 1.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
    }

    // root view
    @NonNull
    private final LinearLayout container;


    private long mDirtyFlags = -1;

    public TitleLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TitleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the title, and slot 0 holds the root kept below.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        // Clears the mapping tag, then setRootTag attaches this binding to the root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions, so only the flag is cleared.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // requestRebind schedules the later pass that runs executeBindings and clears the flag.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
