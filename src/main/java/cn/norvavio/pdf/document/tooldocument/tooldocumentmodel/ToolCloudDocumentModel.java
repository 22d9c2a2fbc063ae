/*
 * View model for a cloud documents screen. Each swipe-to-refresh pull is forwarded to an optional
 * RefreshCallback, and the open action starts a login flow whose result comes back to the activity
 * with request code 10003.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import android.databinding.ObservableBoolean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.LoginHelper;

public class ToolCloudDocumentModel extends BaseViewModel<BaseActivity> {

    public ObservableBoolean refreshing = new ObservableBoolean();
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public RefreshCallback callback;

    public ToolCloudDocumentModel(BaseActivity activity) {
        super(activity);
        // The lambda reads the callback field only when a pull happens, so setCallback can be
        // called any time after construction.
        refreshListener = () -> notifyCallbackOf(this);
    }

    public void onOpenClick(View view) {
        LoginHelper.loginForResult(getActivity(), 10003);
    }

    private void notifyCallback() {
        // With no callback set, a pull does nothing.
        if (callback != null) {
            callback.onReload();
        }
    }

    public static void notifyCallbackOf(ToolCloudDocumentModel viewModel) {
        viewModel.notifyCallback();
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    public interface RefreshCallback {
        void onReload();
    }

}
