/*
 * Exposes the views of a conversion list item as public final fields: its icon, status texts,
 * progress bar and loading animation. The concrete binding resolves these views from the inflated
 * row and hands them to the protected constructor. Nothing here binds data; the class only keeps
 * the references.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ConvertItemBindingBase extends ViewDataBinding {

	public final LinearLayoutCompat convertItemLayout;
	public final AppCompatImageView itemIcon;
	public final FrameLayout contentLayout;
	public final LinearLayout progressBarLayout;
	public final LinearLayout statusLayout;
	/**
	 * Animated loading indicator from the Lottie library, held alongside the plain ProgressBar
	 * below.
	 */
	public final LottieAnimationView loadingView;
	public final ProgressBar progressBar;
	public final RelativeLayout itemRootLayout;
	public final RoundRectLayout roundRectLayout;
	public final KSRippleTextView rightTipText;
	public final TextView splitText;
	public final TextView statusText;
	public final TextView statusProcessText;

	/**
	 * _localFieldCount is the number of observable slots the subclass watches;
	 * ConvertItemBindingImpl passes 0 because it observes nothing. The views arrive in field
	 * declaration order, not in the order of the bindings array indices the subclass reads them
	 * from.
	 */
	protected ConvertItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat convertItemLayout, AppCompatImageView itemIcon, FrameLayout contentLayout, LinearLayout progressBarLayout, LinearLayout statusLayout, LottieAnimationView loadingView, ProgressBar progressBar, RelativeLayout itemRootLayout, RoundRectLayout roundRectLayout, KSRippleTextView rightTipText, TextView splitText, TextView statusText, TextView statusProcessText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.convertItemLayout = convertItemLayout;
		this.itemIcon = itemIcon;
		this.contentLayout = contentLayout;
		this.progressBarLayout = progressBarLayout;
		this.statusLayout = statusLayout;
		this.loadingView = loadingView;
		this.progressBar = progressBar;
		this.itemRootLayout = itemRootLayout;
		this.roundRectLayout = roundRectLayout;
		this.rightTipText = rightTipText;
		this.splitText = splitText;
		this.statusText = statusText;
		this.statusProcessText = statusProcessText;
	}
}
