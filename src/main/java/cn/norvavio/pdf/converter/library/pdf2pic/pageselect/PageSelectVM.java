/*
 * View model for the page-select screen's own actions: back navigation through the host activity,
 * and a toggle whose every call notifies the fragment.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.pageselect;

import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.v4.app.FragmentActivity;

import log.Logger;

import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.ConvertManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.SoftReference;

public class PageSelectVM extends AndroidViewModel {

    /**
     * A soft reference, so this view model does not keep the fragment strongly reachable.
     */
    private SoftReference<PageSelectFragment> fragmentRef = null;

    public ObservableBoolean selectionChanged = new ObservableBoolean(false);
    /**
     * Read once at construction; later changes to the config's mode are not picked up.
     */
    public ObservableBoolean convertMode = new ObservableBoolean(false);

    public PageSelectVM(PageSelectFragment fragment) {
        super(fragment.getActivity().getApplication());

        fragmentRef = new SoftReference<>(fragment);
        convertMode.set(ConvertManager.getInstance().getConvertConfig().isConvertMode());
    }

    /**
     * Returns null when the reference was cleared, the fragment has no activity, or the activity
     * is not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getHostActivity() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            FragmentActivity activity = fragmentRef.get().getActivity();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        Logger.debug("ThumbnailVM", "getActivity is null");
        return null;
    }

    public void goBack() {
        if (getHostActivity() == null) {
            return;
        }
        getHostActivity().onBackPressed();
    }

    public void toggleSelection() {
        // Inverting the value guarantees a change, and ObservableBoolean only notifies on change,
        // so every call reaches the fragment's selectionCallback.
        selectionChanged.set(!selectionChanged.get());
    }
}
