/*
 * Abstract data-binding base exposing a title AppCompatTextView, a LinearLayout, a
 * MaxHeightScrollView and three TextViews as public fields set once through the constructor.
 * ScrollTextBindingImpl and ScrollViewTextBindingImpl both extend it, and the latter passes null
 * for the LinearLayout and the MaxHeightScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollTextBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;
    @androidx.annotation.NonNull
    public final cn.norvavio.pdf.share.ui.widgets.view.MaxHeightScrollView scrollView;
    @androidx.annotation.NonNull
    public final TextView firstText;
    @androidx.annotation.NonNull
    public final TextView secondText;
    @androidx.annotation.NonNull
    public final TextView thirdText;

    /**
     * Parameters line up with the field declarations, so subclasses pass views in declaration
     * order. Each argument is stored as given, including null.
     */
    protected ScrollTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                androidx.appcompat.widget.AppCompatTextView titleText,
                                android.widget.LinearLayout contentLayout,
                                cn.norvavio.pdf.share.ui.widgets.view.MaxHeightScrollView scrollView,
                                android.widget.TextView firstText,
                                android.widget.TextView secondText,
                                android.widget.TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
