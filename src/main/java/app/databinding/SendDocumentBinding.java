/*
 * Abstract binding base that exposes a layout's frame layout and toolbar as public final fields.
 * Each is set once in the constructor, after ViewDataBinding has received the component, root view
 * and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SendDocumentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout sendDocumentFrameLayout;
    @NonNull
    public final KSToolbar toolbar;

    /**
     * SendDocumentBindingImpl passes the frame layout first and the toolbar second, matching this
     * parameter order.
     */
    protected SendDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout sendDocumentFrameLayout, KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendDocumentFrameLayout = sendDocumentFrameLayout;
        this.toolbar = toolbar;
    }
}
