/*
 * Holds final public references to a toolbar item's back icon, content layout, image,
 * relative-layout item, divider and title text. Subclasses set them once through the protected
 * constructor; nothing here observes data.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarItemBinding extends ViewDataBinding {

	public final AppCompatImageView backIcon;
	public final LinearLayoutCompat contentLayout;
	public final ImageView imageView;
	public final RelativeLayout itemLayout;
	public final View divider;
	public final AppCompatTextView titleText;

	/**
	 * Parameters follow the field order, and subclasses must pass their mapped views in this same
	 * sequence.
	 */
	protected ToolbarItemBinding(final Object component, final View root,
		final int localFieldCount, final AppCompatImageView backIcon,
		final LinearLayoutCompat contentLayout,
		final ImageView imageView, final RelativeLayout itemLayout,
		final View divider, final AppCompatTextView titleText) {
		super(component, root, localFieldCount);
		this.backIcon = backIcon;
		this.contentLayout = contentLayout;
		this.imageView = imageView;
		this.itemLayout = itemLayout;
		this.divider = divider;
		this.titleText = titleText;
	}

}
