/*
 * Holds the views of a save status layout as public final fields, each set once by a subclass
 * constructor: two images and three texts.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SaveStateBinding extends ViewDataBinding {

	public final RelativeLayout rootLayout;
	public final ImageView contextBg;
	public final ImageView iconState;
	public final TextView saveNormalTip;
	public final TextView saveState;
	public final TextView titleText;

	/**
	 * Views are stored in argument order; SaveStateBindingImpl reads them from bindings indices 0,
	 * 1, 2, 5, 4 and 3.
	 */
	protected SaveStateBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, ImageView contextBg, ImageView iconState, TextView saveNormalTip, TextView saveState, TextView titleText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.contextBg = contextBg;
		this.iconState = iconState;
		this.saveNormalTip = saveNormalTip;
		this.saveState = saveState;
		this.titleText = titleText;
	}
}
