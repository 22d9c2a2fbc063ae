/*
 * Binds a directory screen made of a toolbar, a scrolling path row, buttons and a frame that
 * includes the home fragment layout, whose own binding becomes a contained child. The included
 * child is the only observed part. A whole-object change in it sets a dirty bit, and each rebind
 * clears the flags and runs the child's pending bindings. setViewModel only stores the model, and
 * executeBindings does not read it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class HomeDirectoryBinding extends DocumentBrowseBinding {

    /**
     * Ten slots: the root at 0, the two frames at 1 and 2, the included binding at 3, and the
     * views found by id at 4 to 9.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The home fragment layout is included into the frame at index 2
        sIncludes.setIncludes(2, new String[]{"fragment_home"}, new int[]{3}, new int[]{R.layout.fragment_home});
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.first_path_text, 5);
        sViewsWithIds.put(R.id.directory_scroll, 6);
        sViewsWithIds.put(R.id.directory_name, 7);
        sViewsWithIds.put(R.id.img_add_folder, 8);
        sViewsWithIds.put(R.id.ok, 9);
    }

    private final LinearLayout rootLayout;
    private final FrameLayout topFrame;
    private final FrameLayout bottomFrame;

    private long mDirtyFlags = -1L;

    public HomeDirectoryBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included RefreshBinding. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeHomeToolbarModel((RefreshBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(PhoneDocumentViewModel viewModel) {
        // The model is stored without setting a dirty bit or asking for a rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings on every pass, because this binding writes nothing to
        // its own views.
        ViewDataBinding.executeBindingsOn(headerView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        // The child's pending work counts too, so a rebind that only the child needs is not
        // skipped.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 marks a full rebind, above the 0x1 bit used for a child change, and the
            // assignment drops bits already set.
            mDirtyFlags = 0x4L;
        }
        headerView.invalidateAll();
        requestRebind();
    }

    private HomeDirectoryBinding(DataBindingComponent component, View view, Object[] objects) {
        // The views are passed in superclass order. For example, slot 7 (R.id.directory_name) is
        // cast to LinearLayout, and slot 3, the included layout's binding, is cast to
        // RefreshBinding. A cast that does not match its slot fails with a ClassCastException
        // during construction.
        super(component, view, 1, (LinearLayout) objects[7], (BouncyHorizontalScrollView) objects[6], (TextView) objects[5], (TextView) objects[8], (RefreshBinding) objects[3], (TextView) objects[9], (KSToolbar) objects[4]);
        // Sends the child's rebind requests through this binding.
        setContainedBinding(headerView);
        rootLayout = (LinearLayout) objects[0];
        rootLayout.setTag(null);
        // The two frames are not in the id map but still fill slots 1 and 2, and their tags are
        // cleared the same way as the root's.
        topFrame = (FrameLayout) objects[1];
        topFrame.setTag(null);
        bottomFrame = (FrameLayout) objects[2];
        bottomFrame.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeHomeToolbarModel(RefreshBinding refreshBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
