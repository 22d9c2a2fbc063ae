/*
 * Binds a menu layout whose root LinearLayout holds eleven views found by id; nothing in it
 * observes data, so a binding pass only clears the dirty flag. The public constructor asks
 * mapBindings to fill twelve slots. The private constructor hands slots 1 to 11 to the base class,
 * keeps slot 0 as the root and then marks the binding dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class CreateMenuBindingImpl extends BaseLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, so mapBindings can place views that
     * carry no binding tag; slots 1 to 11 are filled this way.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.new_page, 1);
        sViewsWithIds.put(R.id.tv_pdf, 2);
        sViewsWithIds.put(R.id.scan, 3);
        sViewsWithIds.put(R.id.tv_scan, 4);
        sViewsWithIds.put(R.id.scan_img_pay_vip, 5);
        sViewsWithIds.put(R.id.import_pic, 6);
        sViewsWithIds.put(R.id.from_file_divide, 7);
        sViewsWithIds.put(R.id.iv_from_file, 8);
        sViewsWithIds.put(R.id.from_file_tip, 9);
        sViewsWithIds.put(R.id.from_cloud, 10);
        sViewsWithIds.put(R.id.from_browse, 11);
    }

    @SuppressWarnings("this-escape")
    public CreateMenuBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                 @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and there is no change
        // to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a pass only marks the binding clean, after which
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private CreateMenuBindingImpl(DataBindingComponent bindingComponent,
                                  View root,
                                  @NonNull Object[] bindings) {
        // Arguments are positional: each cast slot must line up with the matching base-constructor
        // parameter, or a view lands in the wrong field or the cast fails.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[3]
                , (ImageView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
