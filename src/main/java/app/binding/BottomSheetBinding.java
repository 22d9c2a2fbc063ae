/*
 * Holds direct references to the views of a bottom sheet layout, so callers can reach them without
 * looking them up by id. A concrete subclass resolves the inflated hierarchy and passes each view
 * into the protected constructor. The constructor stores each view once in a public final field.
 * The class adds no binding logic of its own.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetBinding extends ViewDataBinding {

	/**
	 * Each field is assigned once in the constructor and never replaced, so it holds whatever view
	 * the subclass passed, null included, for the binding's whole lifetime.
	 */
	public final LinearLayoutCompat rootLayout;
	public final View dividerTop;
	public final View dividerBottom;
	public final LinearLayoutCompat leftLayout;
	public final LinearLayoutCompat rightLayout;
	public final View dividerCenter;
	public final AppCompatTextView titleText;
	public final AppCompatTextView subtitleText;
	public final AppCompatTextView cancelText;
	public final AppCompatTextView confirmText;
	public final AppCompatTextView messageText;
	public final AppCompatTextView hintText;
	public final AppCompatTextView extraText1;
	public final AppCompatTextView extraText2;
	public final AppCompatTextView extraText3;
	public final AppCompatTextView extraText4;
	public final AppCompatTextView extraText5;
	public final AppCompatTextView extraText6;
	public final AppCompatTextView extraText7;

	/**
	 * The first three arguments go straight to ViewDataBinding: the binding component, the root
	 * view and the number of observable slots the subclass tracks. The remaining views are stored
	 * in the same order as the fields are declared.
	 */
	protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat rootLayout, View dividerTop, View dividerBottom, LinearLayoutCompat leftLayout, LinearLayoutCompat rightLayout, View dividerCenter, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView cancelText, AppCompatTextView confirmText, AppCompatTextView messageText, AppCompatTextView hintText, AppCompatTextView extraText1, AppCompatTextView extraText2, AppCompatTextView extraText3, AppCompatTextView extraText4, AppCompatTextView extraText5, AppCompatTextView extraText6, AppCompatTextView extraText7) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.dividerTop = dividerTop;
		this.dividerBottom = dividerBottom;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
		this.dividerCenter = dividerCenter;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		this.messageText = messageText;
		this.hintText = hintText;
		this.extraText1 = extraText1;
		this.extraText2 = extraText2;
		this.extraText3 = extraText3;
		this.extraText4 = extraText4;
		this.extraText5 = extraText5;
		this.extraText6 = extraText6;
		this.extraText7 = extraText7;
	}
}
