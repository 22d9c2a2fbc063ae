/*
 * Binds a radar list row with an icon area, a title, a source text and dividers. The views are
 * found once and stored in the base class. Nothing is observed, so a rebind only clears the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class PdfDocumentTypeRadarBinding extends RadarItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 1 to 6 and the root takes slot 0, which gives the 7 slots used in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.linear_radar_icon, 1);
        sViewsWithIds.put(R.id.iv_item_radar_icon, 2);
        sViewsWithIds.put(R.id.receive_new_icon, 3);
        sViewsWithIds.put(R.id.home_radar_item_name, 4);
        sViewsWithIds.put(R.id.newest_file_from, 5);
        sViewsWithIds.put(R.id.line, 6);
    }

    public PdfDocumentTypeRadarBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private PdfDocumentTypeRadarBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The views go in the base class parameter order. Slot 4 goes to titleView, 2 to iconView,
        // 6 to leftDivider, 1 to linearRadarLayout, 5 (R.id.newest_file_from) to receiveNewIcon, 3
        // (R.id.receive_new_icon) to bottomDivider, and the root at 0 to rootLayout.
        super(dataBindingComponent, view, 0, (TextView) objects[4], (ImageView) objects[2], (View) objects[6], (RelativeLayout) objects[1], (TextView) objects[5], (View) objects[3], (RelativeLayout) objects[0]);
        // Set to -1 before invalidateAll, which then replaces it with 1 so that the first rebind
        // is pending.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
