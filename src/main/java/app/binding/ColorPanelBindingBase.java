/*
 * Abstract data-binding base that holds nine view references handed in by a subclass constructor:
 * a check-mark view, a content frame, five image views, a title text view and a divider. It also
 * declares a protected FontViewModel presenter that subclasses set through setPresenter.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

import editor.font.FontViewModel;

public abstract class ColorPanelBindingBase extends ViewDataBinding {
    // views
    public final CheckMarkView fontColorItem;
    public final FrameLayout fontContentArea;
    public final ImageView fontNameItem;
    public final ImageView expandArrow;
    public final ImageView fontSizeItem;
    public final ImageView textStyleItem;
    public final ImageView actionItem;
    public final TextView panelTitle;
    public final View vDivideLine;
    // variables
    protected FontViewModel mPresenter;

    /**
     * Passes the component, root and observable slot count straight to ViewDataBinding, then
     * stores each view exactly as given, with no null checks.
     */
    protected ColorPanelBindingBase(Object bindingComponent, View root, int localFieldCount
        , CheckMarkView fontColorItem
        , FrameLayout fontContentArea
        , ImageView fontNameItem
        , ImageView expandArrow
        , ImageView fontSizeItem
        , ImageView textStyleItem
        , ImageView actionItem
        , TextView panelTitle
        , View vDivideLine
        ) {
        super(bindingComponent, root, localFieldCount);
        this.fontColorItem = fontColorItem;
        this.fontContentArea = fontContentArea;
        this.fontNameItem = fontNameItem;
        this.expandArrow = expandArrow;
        this.fontSizeItem = fontSizeItem;
        this.textStyleItem = textStyleItem;
        this.actionItem = actionItem;
        this.panelTitle = panelTitle;
        this.vDivideLine = vDivideLine;
    }

    /**
     * Left to subclasses, since this class never writes mPresenter itself.
     */
    public abstract void setPresenter(FontViewModel presenter);

}
