/*
 * Binds a search screen made of a toolbar, a text view, a list and an empty view that is inflated
 * only when needed. The toolbar's search input events go to a SearchDocumentViewModel, and the
 * text view shows the model's observable title. setViewModel and invalidateAll set dirty bits and
 * ask for a rebind. executeBindings then registers the title field as local field 0 and writes its
 * text. When the model or everything changed, it also hands the model to the toolbar. Title
 * changes come back through onFieldChange, which sets bit 0 so that only the text is rewritten.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import adapters.TextBindingAdapter;
import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class SearchDocumentBindingImpl extends SearchDocumentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 4 to 6. Slots 1 to 3 (the toolbar, the empty layout and the count text)
     * are not found by id, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ok, 4);
        sViewsWithIds.put(R.id.list_item, 5);
        sViewsWithIds.put(R.id.empty_stub, 6);
    }

    private final LinearLayout rootLayout;
    private final RelativeLayout emptyLayout;

    private long mDirtyFlags = -1L;

    public SearchDocumentBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchTextModel((ObservableField<Spanned>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(SearchDocumentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Besides scheduling the rebind, this tells any observers of this binding that its
        // viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchDocumentViewModel viewModel = this.viewModel;
        ObservableField<Spanned> title = null;
        Spanned titleText = null;
        // Bit 0: title field changed, bit 1: view model changed, bit 2: invalidate all
        long dirtyFlags1 = dirtyFlags & 7;
        if (dirtyFlags1 != 0) {
            if (viewModel != null) {
                title = viewModel.title;
            }
            // Registering again on each pass keeps slot 0 on the current model's title. With a
            // null model or a null field, the slot is unregistered and the text is set to null.
            updateRegistration(0, title);
            if (title != null) {
                titleText = title.get();
            }
        }
        if (dirtyFlags1 != 0) {
            TextBindingAdapter.setText(countText, titleText);
        }
        // The listener is set only for bits 0x2 and 0x4. For example, a title change alone (0x1)
        // rewrites the text but leaves the toolbar listener as it was. A null model passes null to
        // the toolbar.
        if ((dirtyFlags & 0x6L) != 0) {
            toolbar.setOnSearchInputEventListener(viewModel);
        }
        // The empty view's binding exists only after the stub has been inflated, so before that
        // there is nothing to run.
        if (emptyStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private SearchDocumentBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // The ViewStub at slot 6 is wrapped in a ViewStubProxy, which keeps the stub until it
        // inflates and then holds the inflated view's binding.
        super(component, view, 1, new ViewStubProxy((ViewStub) objects[6]), (EmptyRecyclerView) objects[5], (TextView) objects[3], (TextView) objects[4], (KSToolbar) objects[1]);
        emptyStub.setContainingBinding(this);
        rootLayout = (LinearLayout) objects[0];
        rootLayout.setTag(null);
        emptyLayout = (RelativeLayout) objects[2];
        emptyLayout.setTag(null);
        // The tags on views this class binds are cleared after mapBindings has used them.
        countText.setTag(null);
        toolbar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeSearchTextModel(ObservableField<Spanned> observableField, int fieldId) {
        // Only a whole-object change of the title field (BR._all) sets bit 0, and returning true
        // lets the library ask for a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
