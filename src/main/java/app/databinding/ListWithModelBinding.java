/*
 * Abstract binding base exposing a RecyclerView and a toolbar, and holding the SaveAsViewModel
 * that a subclass stores through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.saveas.SaveAsViewModel;

public abstract class ListWithModelBinding extends ViewDataBinding {

    public final RecyclerView mList;
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar mToolbar;

    /**
     * Null until setViewModel runs; ListWithToolbarBinding reads it each time the toolbar button
     * is pressed.
     */
    protected SaveAsViewModel mViewModel;
    protected ListWithModelBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mList = list;
        this.mToolbar = toolbar;
    }
    public abstract void setViewModel(app.saveas.SaveAsViewModel item);
}
