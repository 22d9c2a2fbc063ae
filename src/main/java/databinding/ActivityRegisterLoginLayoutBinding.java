/*
 * Abstract binding base for the register screen. It holds a title bar and a web view, plus a
 * nullable RegisterViewModel that the subclass's setViewModel stores and getViewModel reads back.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityRegisterLoginLayoutBinding extends ViewDataBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;
    @NonNull
    public final android.webkit.WebView webView;
    /**
     * This field is protected so that the concrete setViewModel can assign it, and it stays null
     * until that call.
     */
    @Nullable
    protected login.viewmodel.RegisterViewModel mViewModel;

    protected ActivityRegisterLoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar, android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.webView = webView;
    }

    public abstract void setViewModel(@Nullable login.viewmodel.RegisterViewModel viewModel);

    @Nullable
    public login.viewmodel.RegisterViewModel getViewModel() {
        return mViewModel;
    }
}
