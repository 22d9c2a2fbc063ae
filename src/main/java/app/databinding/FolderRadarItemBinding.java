/*
 * Holds final public references to a folder item's icon, title text and relative-layout root,
 * assigned once by subclasses through the protected constructor in icon, root, title order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FolderRadarItemBinding extends ViewDataBinding {

	public final ImageView iconView;
	public final RelativeLayout rootLayout;
	public final TextView titleView;

	protected FolderRadarItemBinding(final Object component, final View root,
		final int localFieldCount, final ImageView iconView,
		final RelativeLayout rootLayout, final TextView titleView) {
		super(component, root, localFieldCount);
		this.iconView = iconView;
		this.rootLayout = rootLayout;
		this.titleView = titleView;
	}

}
