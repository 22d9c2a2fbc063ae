/*
 * Declares a two-option bar layout: left and right LinearLayouts, two TextViews and a divider
 * View, plus a model that subclasses apply through setModel().
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lanronix.viewmodel.LanroNixPreviewViewModel;

public abstract class SplitOptionBinding extends ViewDataBinding {

    protected LanroNixPreviewViewModel model;
    public final LinearLayout llLeft;
    public final LinearLayout llRight;
    public final View vDivider;
    public final TextView tvLeft;
    public final TextView tvRight;

    /**
     * The divider argument is stored as vDivider, and the other views keep their parameter names.
     */
    protected SplitOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout llLeft, LinearLayout llRight, View divider
            , TextView tvLeft, TextView tvRight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLeft = llLeft;
        this.llRight = llRight;
        this.vDivider = divider;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
    }

    /**
     * The model field stays null until this is called.
     */
    public abstract void setModel(LanroNixPreviewViewModel model);
}
