/*
 * Binds a file list item layout: a relative-layout root, icon, title text, date text and divider
 * are mapped into a five-slot array and passed to ItemStatusBinding. No observables are watched.
 * The binding only keeps a pending flag, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

public class FileRadarItemBinding extends ItemStatusBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_item_icon, 1);
		sViewsWithIds.put(R.id.tv_file_item_tittle, 2);
		sViewsWithIds.put(R.id.tv_item_detail_date, 3);
		sViewsWithIds.put(R.id.fileradar_layout_divide, 4);
	}

	private long mDirtyFlags = -1L;

	public FileRadarItemBinding(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 5,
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
	private FileRadarItemBinding(final DataBindingComponent bindingComponent, final View root,
								 final Object[] bindings) {
		// The divider is slot 4 but comes first in the superclass parameter list, so slot numbers
		// and argument order must be kept in step; a mismatch fails at the casts or binds the
		// wrong view.
		super(bindingComponent, root, 0, (View) bindings[4],
				(ImageView) bindings[1],
				(RelativeLayout) bindings[0], (TextView) bindings[2],
				(TextView) bindings[3]);
		// itemRoot is the slot-0 layout stored by the superclass; its mapping tag is cleared
		// before the root is tagged with this binding.
		this.itemRoot.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
