/*
 * Binds a file conversion item to a ConvertStatusViewModel: the model's title text is shown in
 * sizeTipText, and the two buttons forward clicks to the model. Changes arrive as dirty bits set
 * by invalidateAll, setViewModel and the observed title field. executeBindings takes and clears
 * those bits under the lock. It then applies the text, and on a full rebind only, also applies the
 * click listeners. Each listener reads the current viewModel at click time, so swapping the model
 * needs no reattachment.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.databinding3.ViewStateUtils;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.LoadProgressBar;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

import convert.ConvertStatusViewModel;
import binding.BR;

public class FileItemBindingImpl extends FileItemBinding implements ViewClickListener.ClickHandler {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Ids 4 to 19 are listed here. Slots 0 to 3 hold the root, sizeTipText and the two buttons,
	 * which is why only those four have their tags cleared in the constructor.
	 */
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	// bit 0: title text changed, bit 1: view model set, bit 2: full rebind
	private long dirtyFlags = -1L;
	/**
	 * Built once and reused. The cancel listener carries source id 2 and the confirm listener id
	 * 1, the values onClick switches on.
	 */
	private final View.OnClickListener onCancelClickListener;
	private final View.OnClickListener onConfirmClickListener;

	public FileItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewIdMap));
	}

	private FileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 1 is the observable slot count: slot 0 tracks the view model's titleText field.
		super(bindingComponent, root, 1, (TextView) bindings[19], (ConstraintLayout) bindings[7], (AppCompatImageView) bindings[8], (FrameLayout) bindings[15], (LinearLayout) bindings[16], (LinearLayout) bindings[9], (LottieAnimationView) bindings[6], (LoadProgressBar) bindings[17], (ConstraintLayout) bindings[5], (RelativeLayout) bindings[0], (RoundRectLayout) bindings[4], (TextView) bindings[18], (TextView) bindings[1], (KSRippleTextView) bindings[2], (KSRippleTextView) bindings[3], (TextView) bindings[13], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[10], (View) bindings[14]);
		rootLayout.setTag(null);
		sizeTipText.setTag(null);
		primaryButton.setTag(null);
		secondaryButton.setTag(null);
		setRootTag(root);
		onCancelClickListener = new ViewClickListener(this, 2);
		onConfirmClickListener = new ViewClickListener(this, 1);
		invalidateAll();
	}

	/**
	 * ObservableField changes are reported with BR._all. That case sets bit 0 and returns true so
	 * a rebind is scheduled; any other field id is ignored.
	 */
	private boolean onTextChanged(ObservableField<String> observable, int fieldId) {
		if(fieldId == BR._all) {
			synchronized(this) {
				dirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				return onTextChanged((ObservableField<String>) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public void setViewModel(ConvertStatusViewModel Viewmodel) {
		this.viewModel = Viewmodel;
		synchronized(this) {
			dirtyFlags |= 2;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		switch(sourceId) {
			case 1: {
				ConvertStatusViewModel viewModel = this.viewModel;
				boolean viewModelJavaLangObjectNull = (viewModel) != null;
				if(viewModelJavaLangObjectNull) {
					viewModel.onActionClick(callbackArg_0);
				}
				break;
			}
			case 2: {
				ConvertStatusViewModel viewModel1 = this.viewModel;
				boolean viewModelJavaLangObjectNull1 = (viewModel1) != null;
				if(viewModelJavaLangObjectNull1) {
					viewModel1.onCancelClick(callbackArg_0);
				}
				break;
			}
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying and clearing the flags in one locked step means any change made during binding
		// sets fresh bits for another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String viewModelTitleTextGet = null;
		ConvertStatusViewModel viewModel = this.viewModel;
		// Example: after setViewModel the flags are 2. Then 2 & 7 is nonzero, so the text is
		// rebound, while 2 & 4 is zero, so the listeners stay. After invalidateAll the flags are
		// 4, and both branches run.
		long dirtyFlagsAny = (dirtyFlags & 7);
		long dirtyFlagsViewmodelAny = (dirtyFlags & 4);
		if(dirtyFlagsAny != 0) {
			ObservableField<String> viewModelTitleText = null;
			if(viewModel != null) {
				viewModelTitleText = viewModel.titleText;
			}
			// Points observable slot 0 at the current model's title field, or null without a
			// model, so later changes to that field reach onTextChanged.
			updateRegistration(0, viewModelTitleText);
			if(viewModelTitleText != null) {
				viewModelTitleTextGet = viewModelTitleText.get();
			}
		}
		if(dirtyFlagsAny != 0) {
			TextBindingAdapter.setText(this.sizeTipText, viewModelTitleTextGet);
		}
		if(dirtyFlagsViewmodelAny != 0) {
			// The primary button gets the cancel listener and the secondary button the confirm
			// listener.
			ViewStateUtils.setSafeClickListener(this.primaryButton, onCancelClickListener);
			ViewStateUtils.setSafeClickListener(this.secondaryButton, onConfirmClickListener);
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
			// Sets only bit 2, the full rebind, which also refreshes the text because
			// executeBindings tests it with mask 7.
			dirtyFlags = 4L;
		}
		requestRebind();
	}
	static {
		viewIdMap.put(R.id.rrl_layout, 4);
		viewIdMap.put(R.id.rl_content, 5);
		viewIdMap.put(R.id.loading_view, 6);
		viewIdMap.put(R.id.convert_item_layout, 7);
		viewIdMap.put(R.id.iv_item_icon, 8);
		viewIdMap.put(R.id.ll_status, 9);
		viewIdMap.put(R.id.tv_status_process, 10);
		viewIdMap.put(R.id.tv_status, 11);
		viewIdMap.put(R.id.tv_split, 12);
		viewIdMap.put(R.id.tv_size_tip, 13);
		viewIdMap.put(R.id.v_divide_line, 14);
		viewIdMap.put(R.id.ll_layout, 15);
		viewIdMap.put(R.id.ll_progress_bar, 16);
		viewIdMap.put(R.id.progress_bar, 17);
		viewIdMap.put(R.id.tv_error_tip, 18);
		viewIdMap.put(R.id.big_file_show, 19);
	}
}
