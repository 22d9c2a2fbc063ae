/*
 * Maps the home tab layout's three views into slots and hands the list and the button to
 * HomeFragmentBinding. With no variables, a rebind pass only clears the dirty flag, so
 * invalidateAll and executeBindings just toggle the pending state that hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.HomeFragmentBinding;

/**
 * Binds the document home tab (fragment_main_home): the document list and the new PDF button.
 * It has no variables; the fragment wires both views itself.
 */
public class MainHomeBindingImpl extends HomeFragmentBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.recycler_view, 1);
		sViewsWithIds.put(R.id.new_pdf_button, 2);
	}

	/**
	 * Starts at -1 so the binding reports pending work before its first pass; invalidateAll sets
	 * it to 1 and executeBindings to 0.
	 */
	private long mDirtyFlags = -1L;
	private final FrameLayout rootLayout;

	public MainHomeBindingImpl(final DataBindingComponent bindingComponent, final View view) {
		// Three slots: 0 root, 1 list, 2 new PDF button.
		this(bindingComponent, view, mapBindings(bindingComponent, view, 3,
				sIncludes, sViewsWithIds));
	}

	private MainHomeBindingImpl(final DataBindingComponent bindingComponent, final View root,
								final Object[] bindings) {
		// The superclass takes the button before the list, so slot 2 is passed ahead of slot 1.
		super(bindingComponent, root, 0, (View) bindings[2], (RecyclerView) bindings[1]);
		this.rootLayout = (FrameLayout) bindings[0];
		// Clears the root's mapping tag before setRootTag attaches this binding to the root view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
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
			// Any nonzero value counts as pending, including the initial -1.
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
}
