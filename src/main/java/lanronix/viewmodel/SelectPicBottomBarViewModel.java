/*
 * Backs the bottom bar of the page-selection screen, which toggles select-all, opens the preview,
 * and converts and shares the chosen pages. It shares ThumbnailManager's config with the preview
 * screen. openPreview writes the host's selected pages and the output view model's long-picture
 * choice into that config before it shows PicPreviewFragment, and onShareClicked converts from the
 * same config. The activity is held through a SoftReference that dispose clears, along with the
 * share helper and the callback. A long-picture limit is computed once in the constructor and only
 * decides whether turning select-all on shows a toast.
 */
package lanronix.viewmodel;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import app.analytics.Analytics;
import app.analytics.ConvertEvents;
import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.convert.ConvertOptions;
import app.convert.ConvertSelection;
import app.convert.pic.ConvertHost;
import app.convert.pic.PicConvertShareHelper;
import app.lanronix.PicPreviewFragment;
import app.log.FileSizeUtils;
import app.log.Logger;
import settings.TemporaryPrefs;
import executor.TaskExecutor;
import app.ui.PicOutputViewModel;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import converter.Converter;
import pdf.thumbnail.ThumbnailManager;

import java.io.File;
import java.lang.ref.SoftReference;

public class SelectPicBottomBarViewModel extends AndroidViewModel {

    private static final String TAG = "SelectPicBottomBarVM";
    public ObservableBoolean allSelected = new ObservableBoolean(false);
    private SoftReference<Activity> activityRef = null;
    private ShareCallback shareCallback = null;
    private PicConvertShareHelper shareHelper = null;
    public ObservableBoolean processing = new ObservableBoolean(false);
    public ObservableBoolean actionEnabled = new ObservableBoolean(false);
    private ConvertHost host;
    private PicOutputViewModel outputViewModel = null;
    /**
     * Set only by checkLongPicLimit; it is true when the pages' summed scales pass the thumbnail
     * width before the last page.
     */
    private boolean longPicLimited = false;

    public SelectPicBottomBarViewModel(Activity activity, PicOutputViewModel outputViewModel) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        this.outputViewModel = outputViewModel;
        checkLongPicLimit();
    }

    /**
     * Same lookup as in the preview model, except that it also logs when the activity is
     * unavailable.
     */
    private BaseFragmentActivity getBaseActivity() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        Logger.debug(TAG, "onBackClicked: getActivity is null");
        return null;
    }

    /**
     * Returns 0, not -1, when there is no activity or intent.
     */
    private long getConverterFileSize() {
        if (getBaseActivity() == null || getBaseActivity().getIntent() == null) {
            return 0;
        }
        return new File(getBaseActivity().getIntent().getStringExtra("_converter_path")).length();
    }

    private String getPdfRefer() {
        if (getBaseActivity() == null || getBaseActivity().getIntent() == null) {
            return null;
        }
        return getBaseActivity().getIntent().getStringExtra("pdf_refer");
    }

    /**
     * Runs once at construction and only for long-image output. Page scales are summed until the
     * total passes the thumbnail width, and pageIndex ends on the last page that still fits (-1
     * when even the first page does not).
     */
    private void checkLongPicLimit() {
        if (ThumbnailManager.getInstance().getConfig().isKeepOriginal()) {
            int width = ThumbnailManager.getInstance().getThumbnailWidth();
            int pageCount = ThumbnailManager.getInstance().getTotalPageNum();
            int pageIndex = -1;
            float scale = 0;
            for (int i = 0; i < pageCount; i++) {
                scale += ThumbnailManager.getInstance().getPageScale(i);
                if (scale > width) break;
                pageIndex = i;
            }

            // For example, with width 1000 and page scales 400, 500 and 300, the sums are 400 and
            // then 900 (pageIndex 1), and 1200 breaks the loop; 2 < 3, so the limit applies.
            if (pageIndex + 1 < pageCount) {
                longPicLimited = true;
            }
        }
    }

    /**
     * When host is unset, the selected pages already in the config are left as they are.
     * keepOriginal is overwritten from the long-picture checkbox every time.
     */
    private void openPreview(BaseFragmentActivity activity) {
        if (host != null) {
            ConvertSelection model = host.getModel();
            ThumbnailManager.getInstance().getConfig().setSelectedPages(model.getSelectedPageIndexList());
        }
        ThumbnailManager.getInstance().getConfig().setKeepOriginal(outputViewModel.longPicChecked.get());

        PicPreviewFragment fragment = activity.findFragment(PicPreviewFragment.class);
        if (fragment == null) {
            fragment = (PicPreviewFragment) activity.createToastBuilder("/convert2pic/Convert2PicPreviewFragment").navigate();
        }
        activity.addFragmentWithAnim(R.id.pdf_converter_content, fragment);
        activity.popFragment(fragment);
    }

    /**
     * ToastUtil.cancel dismisses any toast still showing. After activityRef is cleared,
     * getBaseActivity returns null, so later back and preview clicks do nothing.
     */
    public void dispose() {
        ToastUtil.cancel();
        if (shareHelper != null) {
            shareHelper.cancel();
            shareHelper = null;
        }
        if (shareCallback != null) {
            shareCallback = null;
        }
        activityRef.clear();
    }

    public void onBackClicked() {
        BaseFragmentActivity activity = getBaseActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onEmptyClicked() {

    }


    public void onPreviewClicked() {
        BaseFragmentActivity activity = getBaseActivity();
        if (activity == null) {
            Logger.debug(TAG, "onPreviewClicked: activity is null");
            return;
        }
        ConvertEvents.logConvertClickBrief("preview_btn", getConverterFileSize(), getPdfRefer());

        openPreview(activity);
    }

    /**
     * Flips allSelected. The limit toast appears only when select-all goes from off to on while
     * the long-picture limit applies.
     */
    public void onAllSelectedClicked() {
        ConvertEvents.logConvertClickBrief("all_selected_btn", getConverterFileSize(), getPdfRefer());
        final boolean oldValue = allSelected.get();
        allSelected.set(!oldValue);
        if (longPicLimited && !oldValue) {
            ToastUtil.show(getApplication().getBaseContext(), R.string.pdf_shell_long_pic_limited);
        }
    }

    /**
     * Needs a share callback; without one, nothing is logged or converted. The callback receives
     * the shared config before the conversion starts.
     */
    public void onShareClicked() {

        if (shareCallback == null) {
            Logger.debug(TAG, "Ignore ,onShareClicked mCallback is null ");
            return;
        }
        Analytics.trackWithResource("tools", "PDF2image", R.string.als_convert_pic_preview_page_selection_share);
        EventLogger.getInstance().logPdf2ImageClick("pageSelectionShare");


        final ConvertOptions options = ThumbnailManager.getInstance().getConfig();
        if (shareCallback != null) {
            shareCallback.onShare(options);
        }

        if (shareHelper == null) {
            shareHelper = new PicConvertShareHelper(getBaseActivity());
        }
        boolean hasShare = getBaseActivity().getIntent().getBooleanExtra("key_lanronix_cloud", false);

        ConvertEvents.logConvertAction("convert_click", "click", getPdfRefer(), options.getSelectedPages().size(),
                getConverterFileSize(), options.isKeepOriginal() ? "long_image" : "page_by_page");

        // The adapter mirrors the preview model's, but it reports the outcome through
        // outputViewModel.pagePicChecked and reads the output file from ThumbnailManager again in
        // each callback.
        shareHelper.startConvert(options, ThumbnailManager.getInstance().getOutputFile().getPath(), hasShare, getPdfRefer(), null, new Converter.ConverterAdapter() {
            @Override
            public void onResult(Converter.ConvertResult result) {
                ConvertEvents.logConvertStateBrief("convert_state",
                        getConverterFileSize(), getPdfRefer(), "true");


                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConvertEvents.logConvertStateFull(true, getPdfRefer(), TemporaryPrefs.getConvertCountOneDay(ContextHolder.getContext()),
                                getConverterFileSize(), options.getSelectedPages().size(), ThumbnailManager.getInstance().getOutputFile().getName(),
                                TemporaryPrefs.isConvertGotVip(ContextHolder.getContext()),
                                FileSizeUtils.getFileSize(ThumbnailManager.getInstance().getOutputFile().getAbsolutePath()), null, "pdf");
                    }
                });

                // On success, pagePicChecked is set before the activity is scheduled to close one
                // second later.
                outputViewModel.pagePicChecked.set(true);

                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getBaseActivity() != null) {
                            getBaseActivity().finish();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onStart() {
                super.onStart();
                ConvertEvents.logConvertAction("convert_click", "state", getPdfRefer(), options.getSelectedPages().size(),
                        getConverterFileSize(), "true");
            }

            @Override
            public void onError(Converter.ConvertError error) {

                ConvertEvents.logConvertStateDetail("convert_state",
                        getConverterFileSize(), getPdfRefer(), "false", error.toString());


                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConvertEvents.logConvertStateFull(false, getPdfRefer(), TemporaryPrefs.getConvertCountOneDay(ContextHolder.getContext()),
                                getConverterFileSize(), options.getSelectedPages().size(), ThumbnailManager.getInstance().getOutputFile().getName(),
                                TemporaryPrefs.isConvertGotVip(ContextHolder.getContext()),
                                FileSizeUtils.getFileSize(ThumbnailManager.getInstance().getOutputFile().getAbsolutePath()), error.toString(), "pdf");
                    }
                });


                // On failure, pagePicChecked is cleared after the failure events are logged and
                // queued.
                outputViewModel.pagePicChecked.set(false);
            }
        });
    }

    /**
     * The host supplies the selection that openPreview copies into the shared config.
     */
    public void setPicSelection(ConvertHost host) {
        this.host = host;
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    /**
     * Called with the shared config just before a share conversion starts.
     */
    public interface ShareCallback {
        void onShare(ConvertOptions options);
    }
}
