/*
 * Binds a document list row of thirteen found views plus a root, and writes no data to them. The
 * views are found once by id, handed to the superclass, and from then on reached through its
 * fields. The dirty flag only tracks whether a rebind was asked for, and executeBindings just
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public class DocumentItemBinding extends MultiItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 13, with 0 kept for the root, which gives the 14 slots asked of
     * mapBindings. Adding an id here means raising that count and adding a matching cast in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_item_icon, 1);
        sViewsWithIds.put(R.id.item_thumbnail_bg, 2);
        sViewsWithIds.put(R.id.item_thumbnail, 3);
        sViewsWithIds.put(R.id.right, 4);
        sViewsWithIds.put(R.id.checked, 5);
        sViewsWithIds.put(R.id.iv_loading, 6);
        sViewsWithIds.put(R.id.iv_drag, 7);
        sViewsWithIds.put(R.id.more, 8);
        sViewsWithIds.put(R.id.title_layout, 9);
        sViewsWithIds.put(R.id.tv_item_tittle, 10);
        sViewsWithIds.put(R.id.cb_favorite, 11);
        sViewsWithIds.put(R.id.iv_logo, 12);
        sViewsWithIds.put(R.id.tv_item_detail_date, 13);
    }

    private long mDirtyFlags = -1L;

    public DocumentItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 1, so one rebind is pending even though nothing is observed.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private DocumentItemBinding(DataBindingComponent component, View view, Object[] objects) {
        // The arguments follow the superclass parameter order, not slot order, and each cast must
        // match the view at that slot. For example, objects[11] is R.id.cb_favorite and is cast to
        // CheckBox, and objects[0] is the root, cast to RelativeLayout.
        super(component, view, 0, (CheckBox) objects[11], (CheckBox) objects[5], (RelativeLayout) objects[0], (AppCompatImageView) objects[3], (LinearLayout) objects[2], (ImageView) objects[7], (AppCompatImageView) objects[1], (ImageView) objects[6], (ImageView) objects[12], (KSRippleImageView) objects[8], (FrameLayout) objects[4], (RelativeLayout) objects[9], (TextView) objects[13], (TextView) objects[10]);
        // Clears the tag on the view that the superclass stores as actionRow, after mapBindings
        // has read the tags.
        this.actionRow.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
