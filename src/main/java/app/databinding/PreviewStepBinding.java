/*
 * Binding for a frame that includes two child layouts, a loading step and a failed step, each with
 * its own binding. It observes both children as local fields, so a change reported by either sets
 * that child's own dirty bit. It forwards invalidation, pending checks and rebinds to both
 * children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;

import cn.norvavio.pdf.document.R;

public class PreviewStepBinding extends StepsBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Three slots: the root frame at 0 and the two included layouts at 1 and 2, both attached
		// under slot 0.
		sIncludes = new ViewDataBinding.IncludedLayouts(3);
		sIncludes.setIncludes(0, new String[] {"pdf_preview_step_loading_layout", "pdf_preview_step_failed_layout"},
						new int[] {1, 2},
						new int[] {R.layout.pdf_preview_step_loading_layout,
								R.layout.pdf_preview_step_failed_layout});
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final android.widget.FrameLayout frameLayout;

	public PreviewStepBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private PreviewStepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 2
			, (LoadingStepBinding) bindings[2]
			, (CircleProgressBinding) bindings[1]
			);
		this.frameLayout = (android.widget.FrameLayout) bindings[0];
		this.frameLayout.setTag(null);
		setContainedBinding(previewStepFailedVs);
		setContainedBinding(previewStepLoadingVs);
		setRootTag(root);
        invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x4 is the invalidate-all bit; the child bits 0x1 and 0x2 are set only through
				// onFieldChange.
				mDirtyFlags = 0x4L;
		}
		previewStepLoadingVs.invalidateAll();
		previewStepFailedVs.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// A child with unapplied changes makes the whole layout count as pending, even when this
		// flag is clear.
		if (previewStepLoadingVs.hasPendingBindings()) {
			return true;
		}
		if (previewStepFailedVs.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	private boolean onFailedFlagChanged(LoadingStepBinding binding, int fieldId) {
		// Only the whole-object notification BR._all marks the child dirty; any other field id is
		// ignored and returns false.
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onLoadingFlagChanged(CircleProgressBinding binding, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
		// Local field 0 is the CircleProgressBinding and field 1 the LoadingStepBinding, mapping
		// to dirty bits 0x1 and 0x2.
		switch (localFieldId) {
			case 0 :
				return onLoadingFlagChanged((CircleProgressBinding) variable, fieldId);
			case 1 :
				return onFailedFlagChanged((LoadingStepBinding) variable, fieldId);
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
		// Children are rebound after the flag is cleared, so a change they report during this pass
		// sets a fresh bit instead of being wiped.
		ViewDataBinding.executeBindingsOn(previewStepLoadingVs);
		ViewDataBinding.executeBindingsOn(previewStepFailedVs);
	}
	// dirty flag: 0x1 loading layout, 0x2 failed layout, 0x4 invalidate all
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
