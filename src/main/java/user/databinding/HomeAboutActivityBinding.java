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
    @Nullable
    protected app.about.AboutViewModel mViewModel;

    protected HomeAboutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconView, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable app.about.AboutViewModel viewModel);

    @Nullable
    public app.about.AboutViewModel getViewModel() {
        return mViewModel;
    }
}
