/*
 * Binds a PDF conversion preview screen that has no variables. It resolves five views by id into
 * its parent binding's fields and keeps the root LinearLayout privately. executeBindings applies
 * nothing and only clears the dirty flag, so binding this layout amounts to a single view lookup
 * in the constructor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.preview.view.ConvertPreviewView;
import cn.norvavio.pdf.editor.R;

public class PdfPreviewBinding extends ConvertPreviewBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	private long dirtyFlags = -1L;
	/**
	 * The root is slot 0 of the bindings array and is not passed to the parent constructor, so it
	 * is kept here to clear its tag.
	 */
	private final LinearLayout rootLayout;

	public PdfPreviewBinding(DataBindingComponent bindingComponent, View root) {
		// 6 slots: the root at 0 plus the five ids in viewIdMap.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
	}

	private PdfPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (ImageView) bindings[3], (ConvertPreviewView) bindings[5], (FrameLayout) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[4]);
		rootLayout = (LinearLayout) bindings[0];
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
			// Nonzero marks a pending rebind; this replaces the initial -1, and executeBindings
			// resets it to 0.
			dirtyFlags = 1L;
		}
		requestRebind();
	}
	static {
		viewIdMap.put(R.id.pdf_title_bar, 1);
		viewIdMap.put(R.id.top_layout, 2);
		viewIdMap.put(R.id.back, 3);
		viewIdMap.put(R.id.tv_title, 4);
		viewIdMap.put(R.id.pdf_convert_preview_content, 5);
	}
}
