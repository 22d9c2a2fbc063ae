/*
 * Concrete binding for a send-document screen: a linear root holding a toolbar and a frame layout,
 * plus a second frame kept only as a private field. The public constructor maps the views into an
 * array and the private constructor distributes the slots. There are no variables, so only the
 * pending-rebind flag is tracked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class SendDocumentBindingImpl extends SendDocumentBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Slots 0 and 1, the root and an inner frame, have no id entry here, which is why the
		// constructor asks for 4 array entries.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.toolbar, 2);
		sViewsWithIds.put(R.id.send_document_frame_layout, 3);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;
	@NonNull
	private final android.widget.FrameLayout frameLayout;

	public SendDocumentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private SendDocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 3, the id-mapped frame, becomes the superclass's frame and slot 2 its toolbar; slot
		// 1 stays private to this class.
		super(bindingComponent, root, 0
			, (android.widget.FrameLayout) bindings[3]
			, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[2]
			);
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.frameLayout = (android.widget.FrameLayout) bindings[1];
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
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
