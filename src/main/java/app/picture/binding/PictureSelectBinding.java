/*
 * Concrete binding for the picture-selection layout: a LinearLayout root holding a top bar with
 * cancel, counter and done views, a zoomable ViewPager, and a bottom bar with rotate, crop and
 * delete. mapBindings fills a ten-slot array with the root in slot 0 and the nine id-mapped views
 * in slots 1 to 9, and the private constructor casts each slot into the base class fields. Nothing
 * is observed or bound, so the class only tracks one dirty flag shared by invalidateAll,
 * executeBindings and hasPendingBindings.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ZoomViewPager;

public class PictureSelectBinding extends AbstractPictureSelectBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_cancle, 2);
        sViewsWithIds.put(R.id.top_bar_num, 3);
        sViewsWithIds.put(R.id.top_bar_done, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.bottom_bar_container, 6);
        sViewsWithIds.put(R.id.bottom_bar_rotate, 7);
        sViewsWithIds.put(R.id.bottom_bar_crop, 8);
        sViewsWithIds.put(R.id.bottom_bar_delete, 9);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PictureSelectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 must be one more than the highest slot in sViewsWithIds, or mapBindings
        // returns an array too short for bindings[9].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PictureSelectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order. For example,
        // bottomBarContainer comes first and is bindings[6] because bottom_bar_container was put
        // at 6 above.
        super(bindingComponent, root, 0, (FrameLayout) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (ZoomViewPager) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
