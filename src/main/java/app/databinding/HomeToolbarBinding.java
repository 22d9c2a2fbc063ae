/*
 * Abstract binding base exposing an included RefreshBinding and a toolbar as public final fields,
 * set once from the subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HomeToolbarBinding extends ViewDataBinding {

    public final RefreshBinding mHome;
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar mToolbar;


    protected HomeToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, RefreshBinding home, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mHome = home;
        this.mToolbar = toolbar;
    }
}
