/*
 * Declares the base binding for a paged grid layout. It holds a cancel text view, the root
 * LinearLayout, a RecyclerView grid, a KSPageIndicatorView and a plain View named line, all as
 * public final references set once by the constructor. No variables are bound.
 */
package app.databinding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.share.view.KSPageIndicatorView;

public abstract class PageGridBinding extends ViewDataBinding {
    public final TextView cancelButton;
    public final LinearLayout rootLayout;
    public final RecyclerView gridView;
    public final KSPageIndicatorView indicator;
    public final View line;

    /**
     * Subclasses must pass the views in this parameter order.
     */
    protected PageGridBinding(Object bindingComponent, View root, int localFieldCount,
        TextView cancelButton,
        LinearLayout rootLayout, RecyclerView gridView,
        KSPageIndicatorView indicator, View line) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.rootLayout = rootLayout;
        this.gridView = gridView;
        this.indicator = indicator;
        this.line = line;
    }
}
