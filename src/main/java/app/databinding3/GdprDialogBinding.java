/*
 * Concrete binding for the GDPR dialog layout, rooted at a ScrollView, with no variables.
 * mapBindings fills five slots, the root and the four views in viewIds. The constructor reorders
 * them into the base class's parameter order.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class GdprDialogBinding extends GdprDialogBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tvPrivacy, 1);
        viewIds.put(R.id.tvEndUser, 2);
        viewIds.put(R.id.dlg_gdpr_cancel, 3);
        viewIds.put(R.id.dlg_gdpr_agree, 4);
    }




    private long dirtyFlags;

    public GdprDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }


    /**
     * Slot 4 becomes agreeButton and slot 3 cancelButton, so swapping these indices would swap the
     * two buttons.
     */
    private GdprDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (ScrollView) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // Flags start at all ones; invalidateAll lowers them to 1 and asks for a rebind, and
        // executeBindings then just clears them.
        this.dirtyFlags = -1L;

        this.scrollView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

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
