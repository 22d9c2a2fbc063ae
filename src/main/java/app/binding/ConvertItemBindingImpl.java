/*
 * Binds a conversion list item layout that has no variables. It only resolves the item's views
 * into the fields of ConvertItemBindingBase and keeps ViewDataBinding's dirty state consistent.
 * The constructor maps the hierarchy once, tags the root with this binding and schedules a rebind.
 * executeBindings then just resets the flag, because there is nothing to apply.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

public class ConvertItemBindingImpl extends ConvertItemBindingBase {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Maps each view id to its slot in the bindings array. Slot 0 is not listed; it holds the root
	 * RelativeLayout.
	 */
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	private long dirtyFlags = -1L;

	public ConvertItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 13 slots: index 0 for the root plus the 12 ids registered in viewIdMap.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewIdMap));
	}

	private ConvertItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Indices come from viewIdMap; for example, R.id.ll_layout maps to 9, so bindings[9]
		// becomes contentLayout. The 0 local field count means no observables are tracked.
		super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[3], (AppCompatImageView) bindings[4], (FrameLayout) bindings[9], (LinearLayout) bindings[10], (LinearLayout) bindings[5], (LottieAnimationView) bindings[2], (ProgressBar) bindings[11], (RelativeLayout) bindings[0], (RoundRectLayout) bindings[1], (KSRippleTextView) bindings[12], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[6]);
		// Clears the tag that mapBindings used on the root, then stores this binding as the root's
		// tag so it can be retrieved from the view.
		itemRootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observables are registered, so no field change ever calls for a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Clearing the flag is all there is to do, and it is what makes hasPendingBindings
			// report false afterwards.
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
			// Any nonzero value means a rebind is pending; the constructor's call here replaces
			// the initial -1.
			dirtyFlags = 1L;
		}
		requestRebind();
	}
	static {
		viewIdMap.put(R.id.rrl_layout, 1);
		viewIdMap.put(R.id.loading_view, 2);
		viewIdMap.put(R.id.convert_item_layout, 3);
		viewIdMap.put(R.id.iv_item_icon, 4);
		viewIdMap.put(R.id.ll_status, 5);
		viewIdMap.put(R.id.tv_status_process, 6);
		viewIdMap.put(R.id.tv_split, 7);
		viewIdMap.put(R.id.tv_status, 8);
		viewIdMap.put(R.id.ll_layout, 9);
		viewIdMap.put(R.id.ll_progress_bar, 10);
		viewIdMap.put(R.id.progress_bar, 11);
		viewIdMap.put(R.id.tv_right_tip, 12);
	}
}
