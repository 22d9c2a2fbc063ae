/*
 * Abstract binding base exposing an icon, a LabelLayoutView, a frame and a container as public
 * final fields, plus the LabelFilterViewModel that a subclass stores through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.label.labelFilter.LabelFilterViewModel;
import cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView;

public abstract class LabelFilterBinding extends ViewDataBinding {

    public final ImageView mIcon;
    public final LabelLayoutView mLabelLayout;
    public final FrameLayout mFrame;
    public final LinearLayout mContainer;

    protected LabelFilterViewModel mViewModel;
    /**
     * Stores the four views in the order given; mViewModel stays null until setViewModel is
     * called.
     */
    protected LabelFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, LabelLayoutView labelLayout, FrameLayout frame, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon = icon;
        this.mLabelLayout = labelLayout;
        this.mFrame = frame;
        this.mContainer = container;
    }
    public abstract void setViewModel(LabelFilterViewModel item);
}
