/*
 * Binds a selected payment-method row to an IconItem and shows its icon and name. setItem or
 * invalidateAll sets a dirty bit and requests a rebind, and executeBindings then reads the item
 * once and updates both views together. No observable fields are registered, so changes to the
 * item itself show only after setItem is called again.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import cn.norvavio.pdf.pay.R;
import app.image2.ImageViews;
import app.pay.model.IconItem;

public class PayItemSelectedBinding extends ImageItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the selected marker image is found by id, at slot 3. Slots 0 to 2 come from binding
        // tags, so mapBindings is given four entries.
        viewsWithIds.put(R.id.iv_selected_pay, 3);
    }
    /**
     * Bit 0x1 means a new item and 0x2 a full invalidation. The value is -1 until the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout selectedContainer;
    private final ImageView selectedIcon;
    private final TextView payTitle;

    public PayItemSelectedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, viewsWithIds));
    }
    private PayItemSelectedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The marker image at slot 3 goes to the base class; the container, icon and title are
        // kept as private fields here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            );
        this.selectedContainer = (LinearLayout) bindings[0];
        this.selectedContainer.setTag(null);
        this.selectedIcon = (ImageView) bindings[1];
        this.selectedIcon.setTag(null);
        this.payTitle = (TextView) bindings[2];
        this.payTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Unlike the price item bindings, this setter notifies no property change; it only stores the
     * item and requests a rebind.
     */
    public void setItem(IconItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IconItem item = this.item;
        java.lang.String itemTitle = null;
        android.graphics.drawable.Drawable itemIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both the name and the icon null, and those nulls are passed
                // on to the views as is.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getName();
                    // read item.icon
                    itemIcon = item.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon goes through ImageViews.setDrawable, and the name from getName goes through
            // TextBindingAdapter.setText.
            ImageViews.setDrawable(this.selectedIcon, itemIcon);
            TextBindingAdapter.setText(this.payTitle, itemTitle);
        }
    }
}
