/*
 * Presenter for the page-selection screen, bound into the layout by the fragment. It exposes two
 * observable flags and a back action, which reaches the hosting activity through a soft reference
 * to the fragment.
 */
package pdf.pageselect;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import app.log.Logger;
import pdf.thumbnail.ThumbnailManager;

import java.lang.ref.SoftReference;

/**
 * 选择页码页面的数据
 */
public class PageSelectViewModel extends AndroidViewModel {

    /**
     * Soft reference, so this view model does not hold the fragment strongly; getBaseActivity
     * copes with it being cleared.
     */
    private SoftReference<SelectedPagePreviewFragment> activityRef = null;
    // 切换当前页的选中状态
    public ObservableBoolean selectAll = new ObservableBoolean( false);
    // 按转换配置初始化
    public ObservableBoolean convertEnabled = new ObservableBoolean( false);

    public PageSelectViewModel(SelectedPagePreviewFragment fragment ) {
        // The fragment must already be attached, because its activity supplies the Application.
        super(fragment.getActivity().getApplication());
        activityRef = new SoftReference<>( fragment);
        convertEnabled.set(ThumbnailManager.getInstance().getConfig().isCancelled());
    }

    /**
     * Logs and returns null when the reference is cleared or the activity is not a
     * BaseFragmentActivity; goBack then does nothing.
     */
    private BaseFragmentActivity getBaseActivity() {
        if ((activityRef == null) || (activityRef.get() == null)) {
            Logger.debug("ThumbnailVM", "getActivity is null");
            return null;
        }

        FragmentActivity activity = activityRef.get().getActivity();
        if (activity instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) activity;
        } else {
            Logger.debug("ThumbnailVM", "getActivity is null");
            return null;
        }
    }

    public void goBack() {
        BaseFragmentActivity activity = getBaseActivity();
        if (activity == null)
            return;
        activity.onBackPressed();
    }

    /**
     * Each flip fires the callbacks the fragment registers on selectAll.
     */
    public void toggleSelectAll() {
        selectAll.set(!selectAll.get());
    }

}
