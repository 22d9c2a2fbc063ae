/*
 * Concrete binding for a layout with a rounded background, a title and a recycler list. The public
 * constructor maps views by id into an array, and the private constructor casts the array slots
 * into the superclass fields. The dirty-flag methods only track whether a rebind is pending; the
 * layout binds no variables, so executeBindings just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class CornerRecycleBinding extends RecyclerTitleBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Slot numbers index the array built by mapBindings; slot 0 is the root, so the id slots
		// start at 1.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.corner_bg, 1);
		sViewsWithIds.put(R.id.tv_title, 2);
		sViewsWithIds.put(R.id.recycle, 3);
	}
	// views
	@NonNull
	private final android.widget.RelativeLayout rootLayout;

	public CornerRecycleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private CornerRecycleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The superclass order differs from slot order: background (slot 1), list (slot 3), then
		// title (slot 2).
		super(bindingComponent, root, 0
			, (android.widget.LinearLayout) bindings[1]
			, (androidx.recyclerview.widget.RecyclerView) bindings[3]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[2]
			);
		this.rootLayout = (android.widget.RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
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
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
