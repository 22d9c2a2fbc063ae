/*
 * Gives data-binding fragments a shared base on CoreFragment. It turns on skip-load and turns off
 * lazy mode, so the content layout is inflated at once through DataBindingUtil, and it sets a
 * white bar. It also owns a loading dialog that is built on demand, tracks whether the fragment is
 * resumed, and passes permission requests to the host activity.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;
import app.permission.ItemListener;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragment<T extends ViewDataBinding> extends CoreFragment {
	protected T binding;
	/**
	 * Built on the first showLoading call and released in onDestroy, so each fragment instance
	 * reuses one dialog.
	 */
	private LoadingDialog loadingDialog;
	protected boolean resumed;

	public void startLoad() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public boolean lazyLoad(){
		return true;
	}

	public final T getBinding() {
		return binding;
	}

	public boolean isFullScreen(){
		return false;
	}

	protected abstract int getLayoutId();

	@Override
	protected View createFailureView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Object data) {
		// Inflated against the content container with attach set to false;
		// CoreFragment.showContentView then adds the root to that container.
		binding = DataBindingUtil.inflate(inflater, getLayoutId(), getContentContainer(), false);
		return binding.getRoot();
	}

	public void requestPermissions(PermissionRequest request, final ItemListener callback){
		// The host must be a PermissionsActivity or this cast throws; with no activity the request
		// is dropped and the callback never runs.
		PermissionsActivity activity =(PermissionsActivity) getActivity();
		if(activity!=null){
			activity.requestPermissions(request,callback);
		}
	}

	@Override
	protected void configure(Config config) {
		// With skip-load on, CoreFragment creates the content view at once with null data, so
		// fetchData and the null loading view are never used.
		config.enableSkipLoad();
		config.disableLazyLoad();
    }

	@Override
	protected void configureImmersionBar(ImmersionBar bar) {
		bar.barColor(R.color.white).autoDarkModeEnable(true,0.2f)
				.fitsSystemWindows(true);
	}

	@Override
	protected View createLoadingView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	public void showLoading(boolean isShow) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			LoadingDialog.Builder builder = new LoadingDialog.Builder();
			builder.setContext(getActivity());
			// The cancelable flag is read only when the dialog is first built; later calls reuse
			// that dialog whatever isShow is.
			builder.setCancelable(isShow);
			loadingDialog = builder.build();
		}
		loadingDialog.show();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
		resumed = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
}
