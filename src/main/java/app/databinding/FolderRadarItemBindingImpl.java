/*
 * Concrete binding for the folder item layout. The public constructor maps the root, icon and
 * title into a three-slot array, and the private constructor casts them into
 * FolderRadarItemBinding's fields. With no observed fields, onFieldChange always returns false and
 * executeBindings only clears the pending flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

public class FolderRadarItemBindingImpl extends FolderRadarItemBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// Slot numbers must match the casts in the private constructor: 1 is the icon, 2 the
		// title, and 0 is reserved for the root.
		sViewsWithIds.put(R.id.iv_item_radar_icon, 1);
		sViewsWithIds.put(R.id.tv_item_tittle, 2);
	}

	private long mDirtyFlags = -1L;

	public FolderRadarItemBindingImpl(final DataBindingComponent bindingComponent, final View view) {
		// Three slots cover the root plus the two ids above.
		this(bindingComponent, view, mapBindings(bindingComponent, view, 3,
				sIncludes, sViewsWithIds));
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object,
		final int index) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1L;
		}
		requestRebind();
	}
	private FolderRadarItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
								  final Object[] bindings) {
		// The root (slot 0) is passed between icon and title to match FolderRadarItemBinding's
		// parameter order.
		super(bindingComponent, root, 0, (ImageView) bindings[1],
				(RelativeLayout) bindings[0], (TextView) bindings[2]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Marks the binding pending and schedules a rebind, so hasPendingBindings is true until
		// the first executeBindings runs.
		invalidateAll();
	}

}
