/*
 * Maps a layout with a LinearLayout root and an inner FrameLayout into six slots. Four slots go to
 * the base fields and the two containers are kept privately. Nothing is bound to data, so the
 * dirty-flag cycle only tracks a full invalidation, which executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class PdfToolbarBindingImpl extends PdfToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by id; slots 0 and 1, the root and the frame, have no entry here
        // and are located through binding tags.
        sViewsWithIds.put(R.id.shadow, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.ptl_tool_tablayout, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }
    private final LinearLayout mboundView0;
    /**
     * Nothing here reads this field after its tag is cleared.
     */
    private final FrameLayout mboundView1;

    public PdfToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PdfToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no observable is ever registered.
        super(bindingComponent, root, 0
            , (cn.norvavio.pdf.share.ui.widgets.PDFTalLayout) bindings[4]
            , (android.view.View) bindings[2]
            , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[3]
            , (cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        // Clears the tag used to locate the frame during mapping.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 keeps the binding pending until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
