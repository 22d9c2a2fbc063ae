/*
 * Holds typed references to the views of a feedback dialog layout, plus the dialog's view model,
 * so that a concrete subclass can bind them. A subclass constructor hands every view to the
 * protected constructor. That constructor first lets ViewDataBinding take the root and the count
 * of observable fields, then stores each view in a final public field. The view model stays null
 * until a subclass stores one, because setViewModel has no body here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixveno.pdf.editor.ui.main.dialog.comment.CommentStarView;
import com.ixveno.pdf.editor.ui.main.dialog.comment.NewFeedbackViewModel;

public abstract class FeedbackDialogBindingBase extends ViewDataBinding {
    public final FrameLayout frame;
    public final ConstraintLayout root;
    public final CommentStarView starRating;
    public final AppCompatImageView imageIcon;
    public final AppCompatEditText inputText;
    public final FrameLayout inputFrame;
    public final AppCompatEditText commentInput;
    public final LottieAnimationView animationView;
    public final ImageView closeButton;
    public final LinearLayout buttonContainer;
    public final View divider;
    public final Space topSpacer;
    public final Space bottomSpacer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView countText;
    public final TextView errorText;
    public final TextView submitText;
    public final View topDivider;
    public final View bottomDivider;
    protected NewFeedbackViewModel viewModel;

    /**
     * Takes the views in a fixed order that callers must match argument by argument. Many share a
     * type (two edit texts, several text views and plain views), so a swapped pair would still
     * compile.
     */
    protected FeedbackDialogBindingBase(Object bindingComponent, View root, int localFieldCount,
        FrameLayout frame, ConstraintLayout rootLayout,
        CommentStarView starRating, AppCompatImageView imageIcon,
        AppCompatEditText inputText, FrameLayout inputFrame,
        AppCompatEditText commentInput, LottieAnimationView animationView,
        ImageView closeButton, LinearLayout buttonContainer,
        View divider, Space topSpacer,
        Space bottomSpacer, TextView titleText, TextView subtitleText,
        TextView hintText, TextView countText,
        TextView errorText, TextView submitText, View topDivider,
        View bottomDivider
    ) {
        // Java requires the super call first; it forwards localFieldCount, the number of
        // observable slots the subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        // The field root is filled from rootLayout, not from the root parameter, which only
        // reaches ViewDataBinding.
        this.root = rootLayout;
        this.starRating = starRating;
        this.imageIcon = imageIcon;
        this.inputText = inputText;
        this.inputFrame = inputFrame;
        this.commentInput = commentInput;
        this.animationView = animationView;
        this.closeButton = closeButton;
        this.buttonContainer = buttonContainer;
        this.divider = divider;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.countText = countText;
        this.errorText = errorText;
        this.submitText = submitText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Concrete bindings supply the body; until it is called, the viewModel field is null.
     */
    public abstract void setViewModel(NewFeedbackViewModel viewModel);
}
