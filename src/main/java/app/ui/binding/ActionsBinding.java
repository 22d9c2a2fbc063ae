/*
 * Abstract data-binding base that keeps typed, non-null references to six views of one layout: a
 * ConstraintLayout, a RelativeLayout content container, title and message text views, and two
 * KSRippleTextView buttons. A subclass maps these views from the inflated hierarchy and passes
 * them in through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionsBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout contentLayout;
    @androidx.annotation.NonNull
    public final cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView primaryButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView messageText;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView secondaryButton;
    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * The parameters come in a different order from the field declarations: rootLayout,
     * contentLayout, titleText, primaryButton, secondaryButton, messageText. Subclasses pass views
     * by position, so reordering these parameters would assign views to the wrong fields or make
     * their casts fail.
     */
    protected ActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             androidx.constraintlayout.widget.ConstraintLayout rootLayout,
                             android.widget.RelativeLayout contentLayout,
                             android.widget.TextView titleText,
                             cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView primaryButton,
                             cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView secondaryButton,
                             android.widget.TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }
}
