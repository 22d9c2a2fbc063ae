/*
 * Binds a swipe refresh screen to a RefreshViewModel. The model is the refresh layout's listener,
 * and its loadMoreState observable, registered in slot 0, drives the spinner: setRefreshing
 * receives the entry's isEnabled value. Flag bits mark a change in that observable (1), a new
 * model (2) and a full invalidate (4). executeBindings snapshots and clears them, then re-reads
 * the state and reattaches the listener as the bits require.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableParcelable;
import androidx.recyclerview.widget.RecyclerView;

import refresh.RefreshViewModel;
import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;

public class RefreshBindingImpl extends RefreshBinding {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// Slot 1 is the refresh layout and slot 0 the relative-layout root; both are cast in the
		// private constructor.
		sViewsWithIds.put(R.id.recycler_content, 2);
		sViewsWithIds.put(R.id.ok, 3);
	}

	private long mDirtyFlags = -1L;
	private final RelativeLayout rootLayout;

	public RefreshBindingImpl(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 4,
				sIncludes, sViewsWithIds));
	}

	private boolean onChangeRefreshEntry(
		final ObservableParcelable<RefreshEntry> refreshEntry, final int fieldId) {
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
		switch (localFieldId) {
			case 0 :
				return onChangeRefreshEntry(
						(ObservableParcelable<RefreshEntry>) object,
						index);
		}
		return false;
	}

	@Override
	public void setViewModel(final RefreshViewModel refreshViewModel) {
		this.viewModel = refreshViewModel;
		synchronized (this) {
			// Bit 2 falls under both the listener mask 6 and the state mask 7, so a new model is
			// both attached and read.
			mDirtyFlags |= 2;
		}
		notifyPropertyChanged(BR.refreshViewModel);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlag = 0;
		synchronized (this) {
			dirtyFlag = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		final RefreshViewModel refreshViewModel = viewModel;
		ObservableField<RefreshEntry> loadMoreState = null;
		RefreshEntry loadMoreState1 = null;
		boolean loadMoreState2 = false;
		// Worked case: a loadMoreState change sets only bit 1. 1 & 7 = 1 updates the refreshing
		// state, while 1 & 6 = 0 leaves the listener in place.
		final long justEnableState = dirtyFlag & 7L;
		if (justEnableState != 0) {

			if (refreshViewModel != null) {
				loadMoreState = refreshViewModel.loadMoreState;
			}
			// Called even with a null field, so a model without the observable drops the
			// registration on the previous one.
			updateRegistration(0, loadMoreState);

			if (loadMoreState != null) {
				loadMoreState1 = loadMoreState.get();
			}

			if (loadMoreState1 != null) {
				// Stays false if the model, the field or its entry is null, so the spinner is
				// stopped.
				loadMoreState2 = loadMoreState1.isEnabled();
			}
		}
		// the view model itself is the refresh listener
		if ((dirtyFlag & 6L) != 0) {

			this.refreshLayout.setOnRefreshListener(refreshViewModel);
		}
		if (justEnableState != 0) {

			this.refreshLayout.setRefreshing(loadMoreState2);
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
			// 4 falls under both masks, so a full invalidate reattaches the listener and re-reads
			// the state.
			mDirtyFlags = 4L;
		}
		requestRebind();
	}
	private RefreshBindingImpl(final DataBindingComponent bindingComponent, final View root,
							   final Object[] bindings) {
		// One observable slot is reserved for loadMoreState. Arguments follow RefreshBinding's
		// order: slot 3 as the title, 2 the recycler, 1 the refresh layout.
		super(bindingComponent, root, 1, (TextView) bindings[3],
				(RecyclerView) bindings[2],

				(KSwipeRefreshLayout) bindings[1]);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);

		this.refreshLayout.setTag(null);
		setRootTag(root);

		invalidateAll();
	}

}
