/*
 * Holds a title text, a recycler and a swipe refresh layout plus the RefreshViewModel bound to
 * them. The constructor fixes the views, while the model changes only through the abstract
 * setViewModel. getViewModel returns the model, or null before any has been set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import refresh.RefreshViewModel;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;

public abstract class RefreshBinding extends ViewDataBinding {

	public final TextView titleView;
	public final RecyclerView recyclerView;
	public final KSwipeRefreshLayout refreshLayout;
	protected RefreshViewModel viewModel;

	protected RefreshBinding(final Object component, final View root,
		final int localFieldCount, final TextView titleView,
		final RecyclerView recyclerView,

		final KSwipeRefreshLayout refreshLayout) {
		super(component, root, localFieldCount);
		this.titleView = titleView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}

	public abstract void setViewModel(RefreshViewModel refreshViewModel);

	public RefreshViewModel getViewModel() {
		return viewModel;
	}

}
