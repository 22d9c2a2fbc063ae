/*
 * Holds a list's RecyclerView and toolbar as final public fields, plus a presenter model that
 * subclasses must accept through setPresenter. The views are fixed at construction, while the
 * presenter field can be set afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import viewmodel.AppViewModel;

public abstract class ListBindingBase extends ViewDataBinding {

    protected AppViewModel presenter;

    public final RecyclerView recyclerView;

    public final KSToolbar toolbar;

    protected ListBindingBase(Object dataBindingComponent, View view, int localFieldCount, RecyclerView recyclerView, KSToolbar toolbar) {
        super(dataBindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setPresenter(AppViewModel appViewModel);
}
