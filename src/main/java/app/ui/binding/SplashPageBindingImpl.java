/*
 * Concrete binding that maps seven slots, passes six views to SplashPageBinding, and keeps the
 * slot 0 ConstraintLayout privately. The state variable is stored without triggering a rebind, and
 * each pass only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ixveno.pdf.editor.bootpage.splash.OnboardingViewModel;
import com.ixveno.pdf.editor.R;

public class SplashPageBindingImpl extends SplashPageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.flipper, 2);
        sViewsWithIds.put(R.id.ll_nav_dot, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.iv_arrow, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings() reports true until executeBindings() zeroes the flags.
     */
    private long mDirtyFlags = -1L;

    public SplashPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the id table fills 1 to 6, and slot 0, which has no id entry, holds the
        // ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SplashPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the constructor by position. ll_nav_dot in slot 3 becomes contentLayout and
        // iv_arrow in slot 5 becomes logoImage, so the field names differ from the ids.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.view.View) bindings[6]
                , (android.widget.ViewFlipper) bindings[2]
                , (com.ixveno.pdf.editor.bootpage.splash.MyViewPager) bindings[1]
                );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setState(@Nullable OnboardingViewModel State) {
        // Assigns only: no flag is set and requestRebind() is not called, so no view reflects a
        // new state.
        this.state = State;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are registered, so this never reports a change.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, leaving only 0x2 set before requestRebind() runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are written. Zeroing the flags makes hasPendingBindings() return false
            // until the next invalidateAll().
            mDirtyFlags = 0;
        }
    }
}
