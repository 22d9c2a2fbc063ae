/*
 * Concrete binding for the reader toolbar layout, rooted at a LinearLayout, with no bound
 * variables. mapBindings fills eleven slots, the root at 0 and ten views at the indices in
 * viewIds. The constructor then passes the views to the base class in its positional order.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRedDotView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public class ReaderToolbarBinding extends ReaderToolbarBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.back_skip, 1);
        viewIds.put(R.id.title, 2);
        viewIds.put(R.id.space, 3);
        viewIds.put(R.id.menu_button, 4);
        viewIds.put(R.id.button_four, 5);
        viewIds.put(R.id.button_three, 6);
        viewIds.put(R.id.button_two, 7);
        viewIds.put(R.id.button_one, 8);
        viewIds.put(R.id.right_title, 9);
        viewIds.put(R.id.search, 10);
    }

    @NonNull
    private final LinearLayout rootLayout;


    private long dirtyFlags;

    public ReaderToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }


    private ReaderToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders the slots into base-class order, e.g. slot 5 (button_four) becomes fourthButton
        // and slot 8 (button_one, a red-dot view) becomes oneButton. A wrong index here either
        // fails the cast or binds the wrong view.
        super(bindingComponent, root, 0
                , (KSRippleImageView) bindings[1]
                , (KSRippleImageView) bindings[5]
                , (KSRedDotView) bindings[8]
                , (KSRippleImageView) bindings[6]
                , (KSRippleImageView) bindings[7]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[9]
                , (AppCompatEditText) bindings[10]
                , (View) bindings[3]
                , (AppCompatTextView) bindings[2]
        );
        this.dirtyFlags = -1L;

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * With no variables, a rebind only clears the dirty flags, and onFieldChange likewise reports
     * no observed change.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
