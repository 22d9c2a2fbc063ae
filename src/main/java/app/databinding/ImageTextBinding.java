/*
 * Abstract binding that keeps an image view and a text view as public final fields, assigned once
 * in the constructor after the superclass records the root and the observed field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView imageView;
	@NonNull
	public final android.widget.TextView textView;

	protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.ImageView imageView
		, android.widget.TextView textView
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageView = imageView;
		this.textView = textView;
	}
}
