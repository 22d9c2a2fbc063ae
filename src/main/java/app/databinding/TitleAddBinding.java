/*
 * Binds a title row with an add button to DualTextBinding. The relative-layout root, title text
 * and add text fill three slots; the root stays here and the two texts go to the superclass. No
 * observables are watched, so the dirty flag only marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

public class TitleAddBinding extends DualTextBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_title, 1);
		sViewsWithIds.put(R.id.tv_add, 2);
	}

	private long mDirtyFlags = -1L;
	private final RelativeLayout rootLayout;

	public TitleAddBinding(final DataBindingComponent bindingComponent, final View view) {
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
	private TitleAddBinding(final DataBindingComponent bindingComponent, final View root,
							final Object[] bindings) {
		// The add text (slot 2) is passed before the title (slot 1), following DualTextBinding's
		// parameter order. Swapping them compiles but binds the wrong views.
		super(bindingComponent, root, 0, (TextView) bindings[2],
				(TextView) bindings[1]);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
