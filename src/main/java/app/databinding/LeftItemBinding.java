/*
 * Binds a single-text item layout to RelativeTextBinding: the root relative layout and the text
 * view with id left are mapped into two slots and cast into the superclass fields. Nothing is
 * observed, so onFieldChange always returns false and the dirty flag only records a rebind that
 * invalidateAll requested and executeBindings has not yet run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

public class LeftItemBinding extends RelativeTextBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.left, 1);
	}

	private long mDirtyFlags = -1L;

	public LeftItemBinding(final DataBindingComponent bindingComponent, final View view) {
		// Two slots: 0 is the root layout, 1 the R.id.left text view.
		this(bindingComponent, view, mapBindings(bindingComponent, view, 2,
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
	private LeftItemBinding(final DataBindingComponent bindingComponent, final View root,
							final Object[] bindings) {
		super(bindingComponent, root, 0, (RelativeLayout) bindings[0],
				(TextView) bindings[1]);
		// insertTextLayout is the slot-0 root stored by the superclass; its mapping tag is cleared
		// before setRootTag tags the root.
		this.insertTextLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
