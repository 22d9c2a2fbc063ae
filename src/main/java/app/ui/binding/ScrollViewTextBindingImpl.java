/*
 * Concrete ScrollTextBinding that maps six slots, passes the title and three text views to the
 * base class, and privately keeps the ScrollView from slot 0 and a second AppCompatTextView. Each
 * binding pass with a dirty bit set resets the title and the private text view to null text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ixveno.pdf.editor.R;

public class ScrollViewTextBindingImpl extends ScrollTextBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_text, 3);
        sViewsWithIds.put(R.id.second_text, 4);
        sViewsWithIds.put(R.id.third_text, 5);
    }

    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    private long mDirtyFlags = -1L;

    public ScrollViewTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the id table fills 3 to 5, while slots 0 to 2 have no id entry and hold the
        // ScrollView, the private text view and titleText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScrollViewTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contentLayout and scrollView receive null, so code holding this binding as a
        // ScrollTextBinding must check those two fields before use.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.LinearLayout) null
                , (cn.norvavio.pdf.share.ui.widgets.view.MaxHeightScrollView) null
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                );
        this.titleText.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are registered, so field changes never schedule a pass.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, then updates views outside it. An
        // invalidateAll() that lands in the meantime therefore leaves bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bits 0x1 or 0x2 trigger the update, which covers the 0x2 set by invalidateAll() and the initial -1.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, null);
        }
    }
}
