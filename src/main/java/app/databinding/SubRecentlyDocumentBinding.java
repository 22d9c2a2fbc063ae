/*
 * Holds the included refresh binding and the toolbar in public final fields. The constructor
 * stores them after ViewDataBinding's own setup from the component, root view and field count.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/** Base binding of activity_sub_recently_layout: the included home list and the toolbar. */
public abstract class SubRecentlyDocumentBinding extends ViewDataBinding {
    /**
     * Neither field has a NonNull annotation, and the constructor stores whatever it is given.
     */
    public final RefreshBinding mHome;
    public final KSToolbar mToolbar;

    protected SubRecentlyDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RefreshBinding mHome, KSToolbar mToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mHome = mHome;
        this.mToolbar = mToolbar;
    }
}
