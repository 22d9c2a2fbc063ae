/*
 * Concrete LoginLayoutBinding. It maps the root LinearLayout and four id views into the base
 * fields, binds no variables and uses one dirty bit to track pending passes.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class LoginLayoutBindingImpl extends LoginLayoutBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// The ids map to slots 1-4 in the order of the base constructor's view parameters.
		sViewsWithIds.put(R.id.loading_view, 1);
		sViewsWithIds.put(R.id.image_view, 2);
		sViewsWithIds.put(R.id.text_view, 3);
		sViewsWithIds.put(R.id.login_button, 4);
	}

	public LoginLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Five slots: 0 for the root layout, then the loading view, picture, message and button.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private LoginLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.LinearLayout) bindings[0]
			, (android.view.View) bindings[1]
			, (android.widget.ImageView) bindings[2]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[4]
			);
		// llLayout is the root itself, so this clears the root's layout tag before setRootTag
		// stores the binding on it.
		this.llLayout.setTag(null);
		setRootTag(root);
        invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// The constructor's call lands here after the field initializer has set every bit,
				// so a new binding holds just 0x1.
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
		// No local fields are registered, so false is returned.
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
