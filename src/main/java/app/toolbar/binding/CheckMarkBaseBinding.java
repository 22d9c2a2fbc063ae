/*
 * Holds the single check mark view of a layout in a final field and passes the remaining
 * constructor arguments to ViewDataBinding.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public abstract class CheckMarkBaseBinding extends ViewDataBinding {
    public final CheckMarkView checkMark;

    protected CheckMarkBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckMarkView checkMark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkMark = checkMark;
    }
}
