/*
 * Abstract holder for the order layout's title bar, filled once by the subclass constructor
 * through this constructor.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PdfOrderLayoutBinding extends ViewDataBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    /**
     * The toolbar is stored as given and never replaced, so titleBar is fixed for the binding's
     * lifetime.
     */
    protected PdfOrderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
    }
}
