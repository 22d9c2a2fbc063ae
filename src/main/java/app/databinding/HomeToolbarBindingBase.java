/*
 * Holds a toolbar and the binding of an included home layout as final public fields, each set once
 * from the values a subclass passes in.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class HomeToolbarBindingBase extends ViewDataBinding {
    public final RefreshBinding homeBinding;

    public final KSToolbar toolbar;

    protected HomeToolbarBindingBase(Object dataBindingComponent, View view, int localFieldCount, RefreshBinding refreshBinding, KSToolbar toolbar) {
        super(dataBindingComponent, view, localFieldCount);
        this.homeBinding = refreshBinding;
        this.toolbar = toolbar;
    }
}
