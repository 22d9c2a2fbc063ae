/*
 * Abstract binding for one share-target item: it holds a single text view and a ShareTarget model,
 * which a subclass stores through setModel; setModel accepts null.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.share.model.ShareTarget;

public abstract class ShareLayoutItemBindingBase extends ViewDataBinding {
	@NonNull
	public final androidx.appcompat.widget.AppCompatTextView textView;
	protected ShareTarget model;

	protected ShareLayoutItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
		, androidx.appcompat.widget.AppCompatTextView textView
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.textView = textView;
	}
	public abstract void setModel(@Nullable ShareTarget model);
}
