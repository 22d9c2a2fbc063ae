/*
 * View model for the thumbnail screen's header actions: back navigation and the column toggle. It
 * holds the activity through a SoftReference and reaches it only when it is still alive and is a
 * BaseFragmentActivity, otherwise it logs and does nothing. Column clicks are forwarded to a
 * callback that the fragment sets and later clears, and convertOnly mirrors the convert setting
 * read at construction.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;

import log.Logger;

import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.ThumbnailSelectCallback;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.SoftReference;

/**
 * <p>缩略图选择VM. </p>
 *
 */

public class ThumbnailSelectVM extends AndroidViewModel {

    /**
     * Once the reference is cleared, getBaseActivity returns null and goBack does nothing.
     */
    private SoftReference<Activity> activityRef = null;
    private ThumbnailSelectCallback callback;
    /** 是否仅转换 */
    public ObservableBoolean convertOnly = new ObservableBoolean(false);

    public ThumbnailSelectVM(Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        // Read once here; later changes to the setting are not reflected.
        convertOnly.set(ConvertManager.getInstance().getConvertSetting().isConvertOnly());
    }

    /**
     * Returns null both when the reference is gone and when the activity is not a
     * BaseFragmentActivity, logging the same message in either case.
     */
    private BaseFragmentActivity getBaseActivity() {
        if (activityRef == null || activityRef.get() == null) {
            Logger.error("ThumbnailVM", "getActivity is null");
            return null;
        }
        Activity activity = activityRef.get();
        if (activity instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) activity;
        }
        Logger.error("ThumbnailVM", "getActivity is null");
        return null;
    }

    public void goBack() {
        BaseFragmentActivity baseFragmentActivity = getBaseActivity();
        if (baseFragmentActivity == null) {
            return;
        }
        baseFragmentActivity.onBackPressed();
    }

    /**
     * Without a callback the click is only logged; the fragment clears the callback when its view
     * is destroyed.
     */
    public void notifyColumnClicked() {
        if (callback == null) {
            Logger.error("ThumbnailVM", " onColumnClicked mCallback is null ");
            return;
        }
        callback.onColumnClicked();
    }

    public void setCallback(ThumbnailSelectCallback callback) {
        this.callback = callback;
    }
}
