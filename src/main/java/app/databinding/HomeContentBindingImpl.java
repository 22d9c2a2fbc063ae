/*
 * Binds a root layout that includes one nested layout plus a text view. It observes nothing of its
 * own: its dirty flags only record a full invalidation or a change in the nested binding.
 * executeBindings clears the flags and runs the nested binding's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;

public class HomeContentBindingImpl extends HomeContentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: slot 0 is the root, which hosts the included layout in slot 1, and slot 2
        // is the text view matched by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_home"},
            new int[] {1},
            new int[] {R.layout.fragment_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ok, 2);
    }
    private final RelativeLayout mboundView0;

    public HomeContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, taken by the contained nested binding.
        super(bindingComponent, root, 1
            , (RefreshBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Links the nested binding to this one as its container.
        setContainedBinding(this.fragmentHome);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, because executeBindings below never sets the child's views
        // itself.
        fragmentHome.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports the child's pending work as its own, in line with executeBindings, which runs
        // it.
        if (fragmentHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentHome((RefreshBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentHome(RefreshBinding FragmentHome, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is read by no mask; it only keeps hasPendingBindings true until the
                    // next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This is the only work a pass does.
        ViewDataBinding.executeBindingsOn(this.fragmentHome);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragmentHome
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
