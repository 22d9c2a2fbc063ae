/*
 * Binds the label editing screen to a LabelModifyViewModel. Three callback adapters created in the
 * constructor route a tip text click to onSaveClick, the toolbar left button to confirmExit and
 * the right button to deleteTag, each reading the current model at click time. mDirtyFlags uses
 * bit 1 for a change in the model's saveEnabled observable, bit 2 for a new model and bit 4 for a
 * full invalidate. executeBindings snapshots and clears the flags, then refreshes the enabled
 * state and, on a full invalidate, the listeners and the name length limit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewStubProxy;

import adapters.TextBindingAdapter;
import app.databinding3.ViewStateUtils;
import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelModify.LabelModifyViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import ui.listener.IndexClickListener;
import ui.listener.ToolbarActionClickListener;
import ui.listener.ToolbarItemClickListener;

public class LabelModifyBindingImpl extends LabelModifyBinding implements
		IndexClickListener.IndexClickCallback,
		ToolbarItemClickListener.ToolbarItemCallback, ToolbarActionClickListener.ToolbarActionCallback {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// Slots 0 to 4 hold the views the constructor casts directly: root, toolbar, content
		// frame, tip text and name input.
		sViewsWithIds.put(R.id.document_list, 5);
		sViewsWithIds.put(R.id.empty_stub, 6);
	}

	/**
	 * All bits start set, until the constructor's invalidateAll replaces them with 4.
	 */
	private long mDirtyFlags = -1L;
	private final View.OnClickListener onEditClickListener;
	private final KSToolbar.OnLeftButtonClickListener onLeftButtonListener;
	private final KSToolbar.OnRightButtonClickListener onRightButtonListener;
	private final FrameLayout contentFrame;
	private final LinearLayout rootLayout;

	public LabelModifyBindingImpl(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 7,
				sIncludes, sViewsWithIds));
	}

	/**
	 * Handles observable slot 0, the saveEnabled field. Only a BR._all notification sets bit 1 so
	 * the next executeBindings re-reads the value; any other id returns false.
	 */
	private boolean onChangeViewModelEnabled(final ObservableBoolean viewModel,
		final int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 1;
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object,
		final int index) {
		// Slot 0 is the only registered observable, matching the 1 passed as localFieldCount to
		// the super constructor.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModelEnabled((ObservableBoolean) object,
						index);
		}
		return false;
	}

	@Override
	public void setViewModel(final LabelModifyViewModel labelModifyViewModel) {
		this.viewModel = labelModifyViewModel;
		synchronized (this) {
			// Bit 2 makes the next executeBindings fetch saveEnabled from the new model and move
			// slot 0's registration to it.
			mDirtyFlags |= 2;
		}
		notifyPropertyChanged(BR.labelViewModel);
		super.requestRebind();
	}

	@Override
	public final void onIndexClick(final int id, final View view) {
		// Reads the model once into a local; while no model is set, the click does nothing.
		final LabelModifyViewModel vm = viewModel;
		if (vm != null) {
			vm.onSaveClick(view);
		}
	}

	@Override
	public final void onToolbarAction(final int arg0, final View view) {
		final LabelModifyViewModel labelViewModel = viewModel;
		if (labelViewModel != null) {
			labelViewModel.deleteTag();
		}
	}

	@Override
	public final void onToolbarItemClick(final int arg0, final View view) {
		final LabelModifyViewModel labelViewModel = viewModel;
		if (labelViewModel != null) {
			labelViewModel.confirmExit();
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlag = 0;
		synchronized (this) {
			dirtyFlag = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		final LabelModifyViewModel labelViewModel = viewModel;
		ObservableBoolean viewModelEnabled = null;
		boolean viewModelEnabled1 = false;
		// Any of bits 1, 2 or 4 means the enabled state may have changed. For example, after
		// setViewModel the flags are 2: 2 & 7 = 2, so saveEnabled is fetched again, while 2 & 4 =
		// 0 leaves the listeners alone.
		final long justEnableDirty = dirtyFlag & 7L;
		if (justEnableDirty != 0) {

			if (labelViewModel != null) {
				viewModelEnabled = labelViewModel.getSaveEnabled();
			}
			// Runs even when the observable is null, so a model without one drops slot 0's old
			// registration instead of still listening to it.
			updateRegistration(0, viewModelEnabled);

			if (viewModelEnabled != null) {
				viewModelEnabled1 = viewModelEnabled.get();
			}
		}
		// flag 4 is only set by invalidateAll, so listeners are bound once
		final long justListenerDirty = dirtyFlag & 4L;
		if (justListenerDirty != 0) {

			// Limits the label name input to 32 characters.
			TextBindingAdapter.setMaxLength(this.labelNameInput,
				32);
			ViewStateUtils.setSafeClickListener(this.tipText,
				onEditClickListener);
			this.toolbar.setOnLeftButtonClickListener(onLeftButtonListener);
			this.toolbar.setOnRightButtonOneClickListener(onRightButtonListener);
		}
		if (justEnableDirty != 0) {

			// Uses the value read above; with no model or no observable it stays false, so the tip
			// text is shown disabled.
			ViewStateUtils.setEnabledWithAlpha(this.tipText,
				viewModelEnabled1);
		}
		// Forwards to the empty-state layout only once the stub has inflated it.
		if (this.emptyStub.getBinding() != null) {
			executeBindingsOn(this.emptyStub.getBinding());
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
			// Assigning 4 rather than OR-ing drops bits 1 and 2. The mask 7 also covers 4, so
			// everything is still recomputed.
			mDirtyFlags = 4L;
		}
		requestRebind();
	}
	private LabelModifyBindingImpl(final DataBindingComponent bindingComponent, final View root,
								   final Object[] bindings) {
		// The 1 reserves one observable slot for saveEnabled. Arguments follow
		// LabelModifyBinding's parameter order, not slot order: toolbar is slot 1, tip text 3,
		// input 4.
		super(bindingComponent, root, 1, (EmptyRecyclerView) bindings[5],
				new ViewStubProxy((ViewStub) bindings[6]), (EditText) bindings[4],
				(TextView) bindings[3], (KSToolbar) bindings[1]);
		this.emptyStub.setContainingBinding(this);

		this.labelNameInput.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.contentFrame = (FrameLayout) bindings[2];
		this.contentFrame.setTag(null);

		this.tipText.setTag(null);

		this.toolbar.setTag(null);
		setRootTag(root);

		// The numeric IDs are passed back to the callbacks, but these handlers ignore them; each
		// source is told apart by which interface method is called.
		onEditClickListener = new IndexClickListener(this, 3);
		onLeftButtonListener = new ToolbarItemClickListener(this, 1);
		onRightButtonListener = new ToolbarActionClickListener(this, 2);
		// Comes after the listener fields are assigned, because the rebind it schedules attaches
		// those listeners.
		invalidateAll();
	}

}
