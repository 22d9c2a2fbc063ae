/*
 * Binds the save status layout without variables. The constructor looks up the six views, tags the
 * root with this binding and marks a rebind; executeBindings only clears that mark.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class SaveStateBindingImpl extends SaveStateBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	private long dirtyFlags = -1L;

	public SaveStateBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 6 slots: the root RelativeLayout at 0 and the five ids in viewIdMap.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
	}

	private SaveStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Example: R.id.title maps to 3, so bindings[3] becomes titleText. Likewise save_state (4)
		// fills saveState and save_normal_tip (5) fills saveNormalTip.
		super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3]);
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			dirtyFlags = 0L;
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if(dirtyFlags != 0L)
				return true;

		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Nonzero means a rebind is pending; the constructor's call replaces the initial -1,
			// and executeBindings resets it to 0.
			dirtyFlags = 1L;
		}
		requestRebind();
	}
	static {
		viewIdMap.put(R.id.context_bg, 1);
		viewIdMap.put(R.id.icon_state, 2);
		viewIdMap.put(R.id.title, 3);
		viewIdMap.put(R.id.save_state, 4);
		viewIdMap.put(R.id.save_normal_tip, 5);
	}
}
