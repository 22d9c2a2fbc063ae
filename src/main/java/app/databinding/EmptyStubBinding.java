/*
 * Concrete binding for a frame holding an empty-aware recycler list and a view stub for an empty
 * state. The stub is wrapped in a ViewStubProxy, so a binding for the stub's layout exists only
 * once the stub is inflated. This binding has no variables of its own, so executeBindings clears
 * its dirty flag and forwards to the stub's binding when there is one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.document.R;

public class EmptyStubBinding extends EmptyStubBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.list, 1);
		sViewsWithIds.put(R.id.empty_stub, 2);
	}
	// views
	@NonNull
	private final android.widget.FrameLayout frameLayout;

	public EmptyStubBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 3 covers the root in slot 0, the list in slot 1 and the stub in slot 2.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private EmptyStubBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, new ViewStubProxy((android.view.ViewStub) bindings[2])
			, (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[1]
			);
		// Links the proxy to this binding so the binding created when the stub inflates is tied to
		// this one.
		emptyStub.setContainingBinding(this);
		this.frameLayout = (android.widget.FrameLayout) bindings[0];
		this.frameLayout.setTag(null);
		setRootTag(root);
        invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
		// Before inflation getBinding returns null, so the stub's layout is rebound only once it
		// exists.
		if (emptyStub.getBinding() != null) {
			ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
