/*
 * Concrete binding for a layout with a LinearLayout root, a FrameLayout, a toolbar, a page-size
 * label, a bottom layout, a share view and a ViewPager. mapBindings fills a seven-slot array: slot
 * 0 is the root, slot 1 the FrameLayout, and slots 2 to 6 the id-mapped views. Those five go to
 * the base constructor, while the root and FrameLayout stay private here. A single dirty flag
 * stands in for binding state; invalidateAll sets it and executeBindings clears it.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ToolbarShareBinding extends ToolbarBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 has no entry here, so mapBindings finds the FrameLayout in bindings[1] through
        // its binding tag rather than through an id.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.page_size, 3);
        sViewsWithIds.put(R.id.bottom_layout, 4);
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout frameContainer;

    private long mDirtyFlags = -1L;

    public ToolbarShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ToolbarShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The five slots passed up are 4, 3, 5, 2 and 6, in the base constructor's parameter
        // order, so the same slot numbers as the static block must be kept when either side
        // changes.
        super(bindingComponent, root, 0
                , (LinearLayoutCompat) bindings[4]
                , (TextView) bindings[3]
                , (AppCompatTextView) bindings[5]
                , (KSToolbar) bindings[2]
                , (ViewPager) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // As with the root, the tag is cleared once the binding holds the view, so it no longer
        // carries the marker that mapBindings matched.
        this.frameContainer = (FrameLayout) bindings[1];
        this.frameContainer.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
