/*
 * Declares the about screen's views that callers reach by field (icon, toolbar, privacy setting)
 * and holds the AboutViewModel; the concrete binding fills the fields and decides what a new view
 * model rebinds.
 */
package user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class HomeAboutActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;
    @NonNull
    public final android.widget.TextView privacySetting;
    /**
     * Written by the subclass's setViewModel and read back by getViewModel; null until one is set.
     */
    @Nullable
    protected app.about.AboutViewModel mViewModel;

    protected HomeAboutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconView, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, android.widget.TextView privacySetting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.toolbar = toolbar;
        this.privacySetting = privacySetting;
    }

    public abstract void setViewModel(@Nullable app.about.AboutViewModel viewModel);

    @Nullable
    public app.about.AboutViewModel getViewModel() {
        return mViewModel;
    }
}
