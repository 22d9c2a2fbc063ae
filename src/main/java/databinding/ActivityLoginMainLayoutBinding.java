/*
 * Abstract data-binding base for the login main layout. It keeps final references to six views
 * that a generated subclass finds in the inflated layout, and it passes the binding component,
 * root view and local field count on to ViewDataBinding.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginMainLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView appName;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout moreButton;
    @NonNull
    public final android.widget.TextView moreText;
    @NonNull
    public final android.widget.ScrollView scrollContainer;
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;

    protected ActivityLoginMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView appName, android.widget.LinearLayout contentLayout, android.widget.LinearLayout moreButton, android.widget.TextView moreText, android.widget.ScrollView scrollContainer, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar) {
        // The super call must come first, and _localFieldCount tells the base class how many
        // observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.appName = appName;
        this.contentLayout = contentLayout;
        this.moreButton = moreButton;
        this.moreText = moreText;
        this.scrollContainer = scrollContainer;
        this.titleBar = titleBar;
    }
}
