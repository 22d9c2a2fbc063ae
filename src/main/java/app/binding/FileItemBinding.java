/*
 * Exposes the views of a file conversion item as public final fields and holds the
 * ConvertStatusViewModel the item is bound to. Subclasses resolve the views from the inflated
 * layout and pass them to the protected constructor. setViewModel is left abstract so that the
 * subclass can store the model and schedule a rebind. getViewModel simply returns whatever was
 * last stored.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.LoadProgressBar;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

import convert.ConvertStatusViewModel;

public abstract class FileItemBinding extends ViewDataBinding {

	public final TextView bigFileShowText;
	public final ConstraintLayout convertItemLayout;
	public final AppCompatImageView itemIconView;
	public final FrameLayout contentLayout;
	public final LinearLayout progressBarLayout;
	public final LinearLayout statusLayout;
	public final LottieAnimationView loadingView;
	public final LoadProgressBar progressBar;
	public final ConstraintLayout rlContent;
	public final RelativeLayout rootLayout;
	public final RoundRectLayout roundRectLayout;
	public final TextView errorTipText;
	public final TextView sizeTipText;
	public final KSRippleTextView primaryButton;
	public final KSRippleTextView secondaryButton;
	public final TextView statusText2;
	public final TextView splitText;
	public final TextView statusProcessText;
	public final TextView rightTipText;
	public final View dividerView;
	/**
	 * Null until setViewModel runs, which is why the subclass's click and bind code checks it for
	 * null before use.
	 */
	protected ConvertStatusViewModel viewModel;

	/**
	 * The arguments after _localFieldCount are stored in declaration order. FileItemBindingImpl
	 * passes 1 local field because it observes the view model's title text.
	 */
	protected FileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bigFileShowText, ConstraintLayout convertItemLayout, AppCompatImageView itemIconView, FrameLayout contentLayout, LinearLayout progressBarLayout, LinearLayout statusLayout, LottieAnimationView loadingView, LoadProgressBar progressBar, ConstraintLayout rlContent, RelativeLayout rootLayout, RoundRectLayout roundRectLayout, TextView errorTipText, TextView sizeTipText, KSRippleTextView primaryButton, KSRippleTextView secondaryButton, TextView statusText2, TextView splitText, TextView statusProcessText, TextView rightTipText, View dividerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.bigFileShowText = bigFileShowText;
		this.convertItemLayout = convertItemLayout;
		this.itemIconView = itemIconView;
		this.contentLayout = contentLayout;
		this.progressBarLayout = progressBarLayout;
		this.statusLayout = statusLayout;
		this.loadingView = loadingView;
		this.progressBar = progressBar;
		this.rlContent = rlContent;
		this.rootLayout = rootLayout;
		this.roundRectLayout = roundRectLayout;
		this.errorTipText = errorTipText;
		this.sizeTipText = sizeTipText;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.statusText2 = statusText2;
		this.splitText = splitText;
		this.statusProcessText = statusProcessText;
		this.rightTipText = rightTipText;
		this.dividerView = dividerView;
	}

	/**
	 * Implementations store the model in viewModel and request a rebind, so the bound text and
	 * click handling reflect the new model.
	 */
	public abstract void setViewModel(ConvertStatusViewModel viewModel);

	/**
	 * Returns the last model passed to setViewModel, or null if none has been set.
	 */
	public ConvertStatusViewModel getViewModel() {
		return viewModel;
	}
}
