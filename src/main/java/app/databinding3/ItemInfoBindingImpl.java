/*
 * Shows one ShareTarget in an item row. setItem stores the target, sets dirty bit 0x1 and requests
 * a rebind. executeBindings later pushes the target's icon and label into the image and text
 * views. invalidateAll uses bit 0x2 instead, so both paths pass the 0x3 test.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.image2.ImageViews;
import app.share.model.ShareTarget;

public class ItemInfoBindingImpl extends ItemInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, the three slots are filled only from the views' layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(ShareTarget Item) {
        // The item is stored before the flag is set, so the rebind that follows sees the new
        // target.
        this.mItem = Item;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(cn.norvavio.pdf.share.BR.CONSTANT_VALUE);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags in one locked step; a bit set after this point waits
            // for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareTarget shareTarget = this.mItem;
        android.graphics.drawable.Drawable shareTargetIcon = null;
        java.lang.String shareTargetLabel = null;

        // Example: after setItem alone the flags are 0x1, and 0x1 & 0x3 is non-zero, so icon and
        // label are read. A null target leaves both values null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (shareTarget != null) {
                shareTargetIcon = shareTarget.getIcon();
                shareTargetLabel = shareTarget.getLabel();
            }
        }

        // A null target still reaches both adapters, with a null drawable and a null label.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViews.setDrawable(this.icon, shareTargetIcon);
            TextBindingAdapter.setText(this.text, shareTargetLabel);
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
                // Bit 0x2 stands for a full refresh; the constructor's call replaces the all-ones
                // start value with it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

    public ItemInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, used as the container; slots 1 and 2 are the icon and the
        // text.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
        this.icon.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

}
