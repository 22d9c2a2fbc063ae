/*
 * Abstract holder for a font purchase layout's RecyclerView and title bar; a subclass passes both
 * views in once.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PdfPayFontPurchaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    /**
     * Both views are assigned once from the arguments, so the public fields stay the same for the
     * life of the binding.
     */
    protected PdfPayFontPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }
}
