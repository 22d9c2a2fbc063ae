/*
 * Holds the home tab's button and list views, which the binding constructor stores once in final
 * fields.
 */
package cn.norvavio.pdf.document.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

/**
 * The home tab: the document list and the new PDF button.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    public final View newPdfButton;

    public final RecyclerView recyclerView;

    /**
     * The first three arguments pass straight to ViewDataBinding, and the two views are kept as
     * given.
     */
    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, View newPdfButton, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newPdfButton = newPdfButton;
        this.recyclerView = recyclerView;
    }
}
