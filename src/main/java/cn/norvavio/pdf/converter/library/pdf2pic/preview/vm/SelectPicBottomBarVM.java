/*
 * Drives the bottom bar of the page-selection screen: a long-picture toggle, a preview button and
 * a share button. At construction, in long-picture mode, it checks whether all pages fit within
 * the manager's maximum height, and it warns when the toggle is switched on past that limit.
 * Sharing first notifies the registered listener. It then shares the output file through
 * ConvertShareHelper, records the result in the shared ConvertStateVm and finishes the activity on
 * success. dispose cancels toasts and drops the helper, the listener and the activity reference.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview.vm;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.v4.app.Fragment;

import log.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.config.LanroNixConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.core.ConvertCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.core.ConvertShareHelper;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.LanroNixManager;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.LanroNixPreviewFragment;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.lang.ref.SoftReference;

/**
 * select pic bottom bar vm .
 */

public class SelectPicBottomBarVM extends AndroidViewModel {
    /**
     * Both flags start false; only longPicEnabled is changed in this class.
     */
    public ObservableBoolean longPicEnabled = new ObservableBoolean(false);

    private SoftReference<Activity> activityRef = null;
    private OnShareListener shareListener = null;
    private ConvertShareHelper shareHelper = null;
    public ObservableBoolean longPicSwitchEnabled = new ObservableBoolean(false);

    private ConvertStateVm convertStateVm = null;
    /**
     * Set at most once, in the constructor, and never reset.
     */
    private boolean exceedLimit = false;

    public SelectPicBottomBarVM(Activity activity, ConvertStateVm convertStateVm) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        this.convertStateVm = convertStateVm;
        checkLongPicLimit();
    }

    private BaseFragmentActivity getActivity() {
        if (null != activityRef && null != activityRef.get()) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        Logger.warn("SelectPicBottomBarVM", "onBackClicked: getActivity is null");
        return null;
    }

    // in long pic mode, check whether the pages exceed the allowed total height
    private void checkLongPicLimit() {
        // Example: max height 1000 and page heights 400, 400, 400. The running totals are 400
        // (limit 0), then 800 (limit 1), then 1200, which exceeds 1000 and breaks the loop. Since
        // 2 < 3, exceedLimit is set. With no pages, 0 < 0 is false.
        if (LanroNixManager.getInstance().getConfig().isLongPic()) {
            int spaceSize = LanroNixManager.getInstance().getLongPicMaxHeight();
            int count = LanroNixManager.getInstance().getPageCount();
            float pageHeightTotal = 0;
            int limitCount = -1;
            for (int i = 0; i < count; i++) {
                pageHeightTotal += LanroNixManager.getInstance().getPageHeight(i);
                if (pageHeightTotal > spaceSize) {
                    break;
                }
                // limitCount ends as the last page index that still fits, or -1 when even the
                // first page alone is too tall.
                limitCount = i;
            }
            if (limitCount + 1 < count) {
                exceedLimit = true;
            }
        }
    }

    public void dispose() {
        ToastUtils.cancel();
        if (null != shareHelper) {
            shareHelper.dispose();
            shareHelper = null;
        }
        if (null != shareListener) {
            shareListener = null;
        }
        // After clearing, getActivity returns null and logs a warning.
        activityRef.clear();
    }

    public void onBackClicked() {

    }

    private void openPreview(BaseFragmentActivity baseFragmentActivity) {
        Fragment previewFragment = baseFragmentActivity.findFragment(LanroNixPreviewFragment.class);
        if (null == previewFragment) {
            // When no instance is already attached, one is created from the route string.
            previewFragment = (Fragment) baseFragmentActivity.createToastBuilder("/convert2pic/Convert2PicPreviewFragment").navigate();
        }

        // switchFragment is used here, whereas the preview VM replaces the content container.
        baseFragmentActivity.switchFragment(previewFragment);
    }

    public void onPreviewClicked() {
        BaseFragmentActivity baseFragmentActivity = getActivity();
        if (null == baseFragmentActivity) {
            Logger.warn("SelectPicBottomBarVM", "onPreviewClicked: activity is null");
            return;
        }

        openPreview(baseFragmentActivity);
    }

    public void onLongPicClicked() {
        boolean isLongPicEnable = longPicEnabled.get();
        longPicEnabled.set(!isLongPicEnable);
        // The toggle always flips. The warning shows only when it turns on while the limit is
        // exceeded.
        if (exceedLimit && !isLongPicEnable) {
            ToastUtils.show(getApplication().getBaseContext(), R.string.pdf_shell_long_pic_limited);
        }
    }

    public void onShareClicked() {
        if (null == shareListener) {
            Logger.warn("SelectPicBottomBarVM", "Ignore ,onShareClicked mCallback is null ");
            return;
        }

        EventTracker.track("tools", "PDF2image", R.string.als_convert_pic_preview_page_selection_share);
        EventTracker2.getInstance().sendEvent("pageSelectionShare");

        LanroNixConfig config = LanroNixManager.getInstance().getConfig();
        if (null != shareListener) {
            // The listener sees the config before sharing starts.
            shareListener.onShare(config);
        }

        if (null == shareHelper) {
            // Created lazily and reused until dispose.
            shareHelper = new ConvertShareHelper(getActivity());
        }
        boolean isFromCloud = getActivity().getIntent().getBooleanExtra("key_lanronix_cloud", false);
        // The share path comes from the manager's output file at click time.
        shareHelper.share(config, LanroNixManager.getInstance().getOutputFile().getPath(), isFromCloud, new ConvertCallback() {
            @Override
            public void onFailed() {
                // The result goes to the shared ConvertStateVm, so any view bound to it reflects
                // the outcome.
                convertStateVm.succeeded.set(false);
            }

            @Override
            public void onSuccess(Object o) {
                convertStateVm.succeeded.set(true);
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        });
    }

    public void setOnShareListener(OnShareListener mCallback) {
        this.shareListener = mCallback;
    }

    public interface OnShareListener {
        void onShare(LanroNixConfig config);
    }
}
