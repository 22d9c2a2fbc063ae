/*
 * Declares the view fields and the handler slot for a panel layout; a subclass fills the fields
 * through the constructor and supplies setHandler.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.fill.FillViewModel;

public abstract class FontPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Holds the binding of a nested layout rather than a single view.
     */
    @NonNull
    public final FillShellBinding fontPanelInclude;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final LinearLayout topLayout;
    /**
     * Not assigned in this class; it stays null until a subclass's setHandler stores a value.
     */
    protected FillViewModel handler;

    /**
     * Fields are assigned from parameters by name, but callers pass arguments by position and must
     * follow this parameter order, which differs from the field declaration order.
     */
    protected FontPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView iconView, FillShellBinding fontPanelInclude, TextView titleText,
                               ImageView closeIcon, LinearLayout contentLayout, FrameLayout rootLayout,
                               ComposeView composeView, LinearLayout topLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.fontPanelInclude = fontPanelInclude;
        this.titleText = titleText;
        this.closeIcon = closeIcon;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.composeView = composeView;
        this.topLayout = topLayout;
    }

    public abstract void setHandler(@Nullable FillViewModel handler);

}
