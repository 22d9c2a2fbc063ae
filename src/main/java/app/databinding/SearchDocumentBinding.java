/*
 * Base binding for a document search screen: a toolbar, a recycler view, two text views and a view
 * stub proxy. The view model is handed in through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SearchDocumentBinding extends ViewDataBinding {

    protected SearchDocumentViewModel viewModel;
    /**
     * Wraps a ViewStub; the stubbed layout and its binding exist only after the stub is inflated.
     */
    public final ViewStubProxy emptyStub;
    public final KSToolbar toolbar;

    public final EmptyRecyclerView recyclerView;

    public final TextView titleText;
    public final TextView countText;

    /**
     * Arguments are assigned by name, so their order need not match the field order.
     */
    protected SearchDocumentBinding(Object bindingComponent, View root, int localFieldCount
            , ViewStubProxy emptyStub, EmptyRecyclerView recyclerView, TextView countText, TextView titleText
            , KSToolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyStub = emptyStub;
        this.recyclerView = recyclerView;

        this.countText = countText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(SearchDocumentViewModel viewModel);
}
