/*
 * View model behind the thumbnail screen's header buttons. It keeps a soft reference to its
 * activity for the back action, exposes whether multi-column mode is enabled, read once from
 * ThumbnailManager's config at construction, and forwards column-button clicks to a ColumnCallback
 * that the fragment sets and later clears.
 */
package thumbnail;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import app.log.Logger;
import grid.ColumnCallback;
import pdf.thumbnail.ThumbnailManager;

import java.lang.ref.SoftReference;

public class ThumbnailViewModel extends AndroidViewModel {

    /**
     * A soft reference, so the view model does not keep the activity alive; once it is cleared,
     * goBack does nothing.
     */
    private SoftReference<Activity> activityRef = null;
    public ObservableBoolean multiColumnEnabled = new ObservableBoolean(false);
    private ColumnCallback columnCallback;

    public ThumbnailViewModel(Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        multiColumnEnabled.set(ThumbnailManager.getInstance().getConfig().isCancelled());
    }

    /**
     * Returns null when the reference is cleared or the activity is not a BaseFragmentActivity,
     * and logs in both cases.
     */
    private BaseFragmentActivity getBaseActivity() {
        if (activityRef == null || activityRef.get() == null) {
            Logger.d("ThumbnailVM", "getActivity is null");
            return null;
        }
        Activity act = activityRef.get();
        if (act instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) act;
        }
        Logger.d("ThumbnailVM", "getActivity is null");
        return null;
    }


    public void goBack() {
        BaseFragmentActivity activity = getBaseActivity();
        if (activity == null) {
            return;
        }
        // Hands back handling to the activity, which may in turn reach the fragment's own back
        // logic.
        activity.onBackPressed();
    }

    /**
     * Once the fragment has cleared the callback in releaseResources, a click only logs and does
     * nothing else.
     */
    public void notifyColumnClicked() {
        if (columnCallback == null) {
            Logger.d("ThumbnailVM", " onColumnClicked mCallback is null ");
            return;
        }
        columnCallback.onColumnClick();
    }

    public void setColumnCallback(ColumnCallback callback) {
        this.columnCallback = callback;
    }




}
