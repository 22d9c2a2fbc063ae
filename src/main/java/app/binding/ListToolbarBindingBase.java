/*
 * Abstract data-binding base that stores four view references from a subclass: a title TextView, a
 * RecyclerView, a LinearLayout container and a toolbar. It passes the component, root and
 * observable slot count to ViewDataBinding and declares no binding variables.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ListToolbarBindingBase extends ViewDataBinding {
    // views
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final LinearLayout container;
    public final KSToolbar toolbar;

    protected ListToolbarBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , RecyclerView recyclerView
        , LinearLayout container
        , KSToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.container = container;
        this.toolbar = toolbar;
    }

}
