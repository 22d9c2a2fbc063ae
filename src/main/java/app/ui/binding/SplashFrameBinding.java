/*
 * Abstract data-binding base holding a non-null FrameLayout and a nullable SplashViewModel
 * variable. Subclasses implement setViewModel(), and getViewModel() returns whatever was last
 * stored in the protected field.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SplashFrameBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout rootLayout;
    protected com.ixveno.pdf.editor.bootpage.splash.SplashViewModel viewModel;

    protected SplashFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 android.widget.FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    /**
     * Null is accepted, and the stored value is what getViewModel() returns.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable com.ixveno.pdf.editor.bootpage.splash.SplashViewModel viewModel);

    @androidx.annotation.Nullable
    public com.ixveno.pdf.editor.bootpage.splash.SplashViewModel getViewModel() {
        return viewModel;
    }
}
