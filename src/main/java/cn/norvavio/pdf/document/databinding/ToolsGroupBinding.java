package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The home tool row; the adapter fills its container with one view per tool.
 */
public abstract class ToolsGroupBinding extends ViewDataBinding {
    public final LinearLayout container;

    protected ToolsGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
