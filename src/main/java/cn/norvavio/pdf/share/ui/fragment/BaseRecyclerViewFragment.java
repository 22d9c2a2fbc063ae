/*
 * Sets up the data-binding base for screens built around a RecyclerView. Once content is loaded,
 * it turns off fixed sizing and nested scrolling on the list, then calls initView before initData.
 */
package cn.norvavio.pdf.share.ui.fragment;

import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewFragment<T extends ViewDataBinding> extends BaseFragment<T> {
	private void configureRecyclerView() {
		getRecyclerView().setHasFixedSize(false);
		getRecyclerView().setNestedScrollingEnabled(false);
	}

	protected abstract RecyclerView getRecyclerView();

	protected abstract void initView();
	protected abstract void initData();

	@Override
	protected void onContentLoaded(View rootView,Bundle savedInstanceState, Object data) {
		configureRecyclerView();
		initView();
		initData();
	}
}
