package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

import editor.font.FontViewModel;

/**
 * Holds the views of a colour panel layout. Subclasses supply them through the constructor and
 * bind the presenter.
 */
public abstract class ColorPanelBindingBase extends ViewDataBinding {
    // views
    public final CheckMarkView checkMark;
    public final FrameLayout frameLayout;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final TextView titleText;
    public final View divider;
    // variables
    protected FontViewModel presenter;

    /**
     * localFieldCount is the number of observable slots handed to ViewDataBinding. The views are
     * stored exactly as passed.
     */
    protected ColorPanelBindingBase(Object bindingComponent, View root, int localFieldCount
        , CheckMarkView checkMark
        , FrameLayout frameLayout
        , ImageView imageView1
        , ImageView imageView2
        , ImageView imageView3
        , ImageView imageView4
        , ImageView imageView5
        , TextView titleText
        , View divider
        ) {
        super(bindingComponent, root, localFieldCount);
        this.checkMark = checkMark;
        this.frameLayout = frameLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.titleText = titleText;
        this.divider = divider;
    }

    /**
     * Each subclass decides whether setting the presenter schedules a rebind.
     */
    public abstract void setPresenter(FontViewModel presenter);

}
