/*
 * Abstract binding that holds direct references to an ad layout view and a divider view, which
 * subclasses pass in after locating them in the inflated tree.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AdBinding extends ViewDataBinding {
	@NonNull
	public final cn.norvavio.business.ui.AdLayout adView;
	@NonNull
	public final View divider;

	protected AdBinding(Object _bindingComponent, View _root, int _localFieldCount
		, cn.norvavio.business.ui.AdLayout adView
		, View divider
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.adView = adView;
		this.divider = divider;
	}
}
