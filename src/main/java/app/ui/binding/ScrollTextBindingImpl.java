package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ixveno.pdf.editor.R;

public class ScrollTextBindingImpl extends ScrollTextBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 and 2 have no id entry and are found through bindings. All indices stay below
        // the size 7.
        sViewsWithIds.put(R.id.first_text, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.second_text, 5);
        sViewsWithIds.put(R.id.third_text, 6);
    }

    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    private long mDirtyFlags = -1L;

    public ScrollTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ScrollTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0, the root, doubles as contentLayout.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (cn.norvavio.pdf.share.ui.widgets.view.MaxHeightScrollView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                );
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        // Index 1 is kept privately and is updated in executeBindings() together with titleText.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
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
        // Reads and clears under the lock, then touches views outside it. A invalidateAll() call made
        // meanwhile sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The mask covers bits 0x1 and 0x2. The 0x2 left by invalidateAll(), or the initial -1, runs this
        // block.
        if ((dirtyFlags & 0x3L) != 0) {
            // Both text views get the same call with null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, null);
        }
    }
}
