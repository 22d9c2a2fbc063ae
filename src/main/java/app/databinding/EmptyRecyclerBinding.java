/*
 * Binds a layout made of a frame root, an EmptyRecyclerView and a view stub, finding the views
 * through mapBindings and handing them to EmptyListBinding. It watches no observables, so its
 * dirty flag only tracks whether a rebind is pending. executeBindings clears that flag and
 * forwards binding to the layout the stub has inflated, if there is one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public class EmptyRecyclerBinding extends EmptyListBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		// These slot numbers index the bindings array: 0 is the root, 1 the recycler, 2 the stub,
		// so the count 3 given to mapBindings covers the highest slot.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.empty_recycler_view, 1);
		sViewsWithIds.put(R.id.empty_stub, 2);
	}

	/**
	 * Non-zero from the start, so hasPendingBindings reports true even before the constructor's
	 * invalidateAll runs.
	 */
	private long mDirtyFlags = -1L;
	private final FrameLayout rootLayout;

	public EmptyRecyclerBinding(final DataBindingComponent bindingComponent, final View view) {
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
		// The stub has a binding only after it has been inflated; before that there is nothing to
		// forward to.
		if (viewStub.getBinding() != null) {
			executeBindingsOn(viewStub.getBinding());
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
	private EmptyRecyclerBinding(final DataBindingComponent bindingComponent, final View root,
								 final Object[] bindings) {
		super(bindingComponent, root, 0, (EmptyRecyclerView) bindings[1],
				new ViewStubProxy((ViewStub) bindings[2]));
		// Registers this binding as the stub's container, so the proxy can link the layout it
		// inflates back to this binding.
		this.viewStub.setContainingBinding(this);
		this.rootLayout = (FrameLayout) bindings[0];
		// Clears the layout tag that located the root during mapping, before setRootTag tags the
		// root with this binding.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
