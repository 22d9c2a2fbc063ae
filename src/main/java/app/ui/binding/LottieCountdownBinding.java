/*
 * Binds a countdown screen with Lottie animation views and no variables or observables, as a
 * subclass of CountdownBinding. The static table places seven view ids in slots 1 to 7, and
 * mapBindings collects eight slots with the root in slot 0. The private constructor casts each
 * slot to the type the parent constructor takes. After that, the dirty flag is its only state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.R;

public class LottieCountdownBinding extends CountdownBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.countdown_five, 1);
        sViewsWithIds.put(R.id.animation_list, 2);
        sViewsWithIds.put(R.id.ai_animation_svip, 3);
        sViewsWithIds.put(R.id.countdown_start, 4);
        sViewsWithIds.put(R.id.animation_start, 5);
        sViewsWithIds.put(R.id.animation_count, 6);
        sViewsWithIds.put(R.id.animation_end, 7);
    }

    private long mDirtyFlags = -1L;

    public LottieCountdownBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots span index 0, the root, through index 7, the highest value in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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

    private LottieCountdownBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameters are fed out of slot order: slot 3 comes first as an animation view,
        // slot 0, the root FrameLayout, comes sixth, and the countdown view is slot 4.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (cn.norvavio.pdf.pay.view.widget.CountDownView) bindings[4]
            , (View) bindings[1]
            );
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
