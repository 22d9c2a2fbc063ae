/*
 * Holds final public references to the views of a choice-mode layout: two radio buttons in a
 * group, title and hint texts, left and right ripple buttons, and root and tab layouts. A subclass
 * fills them in once through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;

public abstract class ChoiceModeBinding extends ViewDataBinding {

	public final KSRippleTextView leftButton;
	public final TextView hintText;
	public final RadioButton radio1;
	public final RadioButton radio2;
	public final RadioGroup radioGroup;
	public final ConstraintLayout rootLayout;
	public final RelativeLayout tabLayout;
	public final KSRippleTextView rightButton;
	public final TextView titleText;

	/**
	 * Subclasses pass the views in a fixed positional order that differs from the field
	 * declaration order. Swapping two arguments of the same type (radio1 and radio2, titleText and
	 * hintText, leftButton and rightButton) compiles but binds the wrong view.
	 */
	protected ChoiceModeBinding(final Object component, final View root,
		final int localFieldCount, final RadioButton radio1,
		final RadioButton radio2, final RadioGroup radioGroup,
		final ConstraintLayout rootLayout,
		final RelativeLayout tabLayout, final TextView titleText,
		final KSRippleTextView leftButton, final KSRippleTextView rightButton,
		final TextView hintText) {
		super(component, root, localFieldCount);
		this.radio1 = radio1;
		this.radio2 = radio2;
		this.radioGroup = radioGroup;
		this.rootLayout = rootLayout;
		this.tabLayout = tabLayout;
		this.titleText = titleText;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.hintText = hintText;
	}

}
