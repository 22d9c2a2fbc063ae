/*
 * Abstract data-binding fragment built on LazyFragment. It turns on preload and turns off lazy
 * loading, so the base class calls createContentView as soon as the view is created. That call
 * inflates the subclass's getLayoutId layout into a binding that subclasses then use. It also
 * supplies a white, auto-dark status bar, a reusable loading dialog and a resumed flag tracked
 * from the lifecycle. Permission requests are forwarded to the host activity.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.permission.ItemListener;
import ui.progress.ProgressDialog;

/*
 * fragment基类 support DataBinding
 *
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends LazyFragment {
    private Context attachedContext;
    private ProgressDialog loadingDialog;
    protected T binding;
    protected boolean resumed = false;


    @Override
    protected void configureOptions(LazyFragment.FragmentOptions options) {
        // With preload on, LazyFragment.loadDataAsync calls showData(null) synchronously. loadData
        // is therefore never run on the executor, and binding is set by the time onCreateView
        // returns.
        options.enablePreload().disableLazyLoad();
    }

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {

        immersionBar.barColor(R.color.white).autoDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true);
    }

    public void dismissLoadingDialog() {
        // A failure in dismiss is swallowed. The field is cleared either way, so the next
        // showLoadingDialog builds a new dialog.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) {

            }
            loadingDialog = null;
        }
    }

    public boolean isBackEnabled() {
        return true;
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup parent) {
        // Returning null for the error and loading views makes LazyFragment.showContentView ignore
        // those states. If the content view were ever null, the container would simply stay empty.
        return null;
    }

    @Override
    protected View createLoadingView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    protected abstract int getLayoutId();

    public final T getBinding() {
        return this.binding;
    }

    /**
     * Creating and attaching an empty Bundle lets callers add arguments without a null check.
     * Android's setArguments throws once the fragment's state has been saved, so this must be
     * called early.
     */
    public final Bundle ensureArguments() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            this.setArguments(bundle);
        }

        return bundle;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void requestPermissions(PermissionRequest request, ItemListener listener) {
        // The cast throws if the host is not a PermissionsActivity. When the fragment is detached
        // the activity is null, and the request is silently dropped.
        PermissionsActivity activity = (PermissionsActivity) getActivity();
        if (activity != null) {
            activity.requestPermissions(request, listener);
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        // Skips when there is no activity or it is finishing, so no dialog is attached to a dying
        // window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is built once with the first cancelable value. Later calls reuse it, so a
        // different argument has no effect until dismissLoadingDialog clears the field.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog.Builder().setContext(this.getActivity()).setCancelable(cancelable).build();
        }
        this.loadingDialog.showFullscreen(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.resumed = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Object data) {
        // The content container is passed as parent only for layout params, with attach false,
        // because LazyFragment.showContentView adds the root itself. onCreateView sets the
        // container before loadIfNeeded, so it is non-null here.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), getContentContainer(), false);
        return binding.getRoot();
    }


}
