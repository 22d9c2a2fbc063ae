/*
 * Maps a relative-layout root, a left text, two right texts and a line view into five slots. The
 * four children go to ThreeColumnBinding and the root is kept here. No observables are watched, so
 * executeBindings does nothing beyond clearing the pending flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

public class ThreeColumnBindingImpl extends ThreeColumnBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.left, 1);
		sViewsWithIds.put(R.id.right1, 2);
		sViewsWithIds.put(R.id.line, 3);
		sViewsWithIds.put(R.id.right2, 4);
	}

	private long mDirtyFlags = -1L;
	private final RelativeLayout rootLayout;

	public ThreeColumnBindingImpl(final DataBindingComponent bindingComponent, final View view) {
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
	private ThreeColumnBindingImpl(final DataBindingComponent bindingComponent, final View root,
								   final Object[] bindings) {
		// Superclass order is left (1), line (3), right1 (2), right2 (4); the slot numbers in the
		// id table must stay in step with these casts.
		super(bindingComponent, root, 0, (TextView) bindings[1],
				(View) bindings[3],

				(TextView) bindings[2],
				(TextView) bindings[4]);
		// Slot 0 is not passed up, so the root is held by this class.
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
