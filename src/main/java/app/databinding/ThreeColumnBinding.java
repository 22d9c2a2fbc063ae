/*
 * Holds final public references to a left text, a separating line view and two right-hand texts,
 * assigned once by subclasses in that constructor order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeColumnBinding extends ViewDataBinding {

	public final TextView leftText;
	public final View lineView;
	public final TextView right1Text;
	public final TextView right2Text;

	protected ThreeColumnBinding(final Object component, final View root,
		final int localFieldCount, final TextView leftText, final View lineView,
		final TextView right1Text, final TextView right2Text) {
		super(component, root, localFieldCount);
		this.leftText = leftText;
		this.lineView = lineView;
		this.right1Text = right1Text;
		this.right2Text = right2Text;
	}

}
