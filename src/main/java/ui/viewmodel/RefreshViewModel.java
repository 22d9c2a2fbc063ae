/*
 * Exposes a swipe-refresh listener and a refreshing flag for data binding, and passes each
 * pull-to-refresh to an optional RefreshCallback.
 */
package ui.viewmodel;

import android.view.View;

import androidx.databinding.ObservableBoolean;

import app.viewmodel.ActivityViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.util.LoginHelper;

public class RefreshViewModel extends ActivityViewModel<BaseActivity> {
    public KSwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * This class never writes the flag; it only exposes it for binding.
     */
    public ObservableBoolean refreshing = new ObservableBoolean();

    public RefreshCallback callback;

    public RefreshViewModel(BaseActivity activity) {
        super(activity);
        // The lambda goes through onRefresh, so a callback set after construction is still
        // reached, and a pull with no callback does nothing.
        refreshListener = () -> onRefresh();
    }

    private void onRefresh() {
        if (callback != null) {
            callback.onRefreshRequested();
        }
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    public void requestStoragePermission(View v) {
        // Starts the login flow for a result with request code 10003; the result comes back to the
        // activity.
        LoginHelper.loginForResult(getActivity(), 10003);
    }

    public interface RefreshCallback {
        void onRefreshRequested();
    }
}
