/*
 * Binds the PDF conversion preview layout to ConvertPreviewBinding. The linear-layout root, title
 * bar frame, top layout, back icon, title text and ConvertPreviewView are mapped into six slots.
 * The root is kept privately here and the other five go to the superclass. With no observables,
 * executeBindings and invalidateAll only clear and set the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.preview.view.ConvertPreviewView;

public class PdfPreviewBinding extends ConvertPreviewBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.pdf_title_bar, 1);
		sViewsWithIds.put(R.id.top_layout, 2);
		sViewsWithIds.put(R.id.back, 3);
		sViewsWithIds.put(R.id.tv_title, 4);
		// Slot numbers feed the casts in the private constructor; adding a view also means raising
		// the count 6 given to mapBindings.
		sViewsWithIds.put(R.id.pdf_convert_preview_content, 5);
	}

	private long mDirtyFlags = -1L;
	private final LinearLayout rootLayout;

	public PdfPreviewBinding(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 6,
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
	private PdfPreviewBinding(final DataBindingComponent bindingComponent, final View root,
							  final Object[] bindings) {
		// Arguments follow ConvertPreviewBinding's parameter order, not slot order: back (3),
		// preview (5), title bar (1), top layout (2), title (4).
		super(bindingComponent, root, 0, (ImageView) bindings[3],
				(ConvertPreviewView) bindings[5],
				(FrameLayout) bindings[1], (LinearLayout) bindings[2],
				(TextView) bindings[4]);
		// Slot 0 is not passed to the superclass, so this class keeps its own reference to the
		// root.
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
