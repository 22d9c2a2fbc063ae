package app.toolbar.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Layout whose root is the CheckLineView itself, so lineView is also the binding root.
 */
public abstract class PayItemSelectedBaseBinding extends ViewDataBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineView lineView;

    protected PayItemSelectedBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineView lineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineView = lineView;
    }
}
