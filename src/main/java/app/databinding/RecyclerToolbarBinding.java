/*
 * Abstract binding base for a layout with a toolbar, a view stub and a recycler list with an
 * empty-state text, plus a TextInputViewModel slot. Subclasses supply the views through the
 * constructor and the model through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import ui.viewmodel.TextInputViewModel;

public abstract class RecyclerToolbarBinding extends ViewDataBinding {
    /**
     * A proxy for a ViewStub, whose layout is inflated only on demand; this field stays set even
     * before inflation.
     */
    public final ViewStubProxy contentLayout;
    public final EmptyRecyclerView recyclerView;
    public final TextView emptyText;
    public final KSToolbar toolbar;
    protected TextInputViewModel viewModel;

    protected RecyclerToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            ViewStubProxy contentLayout, EmptyRecyclerView recyclerView,
            TextView emptyText, KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(TextInputViewModel viewModel);
}
