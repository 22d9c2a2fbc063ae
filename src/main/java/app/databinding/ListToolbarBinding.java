/*
 * Abstract binding base exposing a RecyclerView and a toolbar as public final fields, set once
 * from the subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListToolbarBinding extends ViewDataBinding {

    public final RecyclerView mList;
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar mToolbar;


    /**
     * Keeps the arguments as given, with the list first and then the toolbar.
     */
    protected ListToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mList = list;
        this.mToolbar = toolbar;
    }
}
