/*
 * Backs the page-to-picture preview screen with data-binding observables and forwards clicks to
 * two listener callbacks that are set from outside. The constructor reads ThumbnailManager's
 * shared config to decide whether the preview shows and which title applies. The activity is held
 * only through a SoftReference. startConvert passes the same shared config and output file to a
 * PicConvertShareHelper that is created lazily. Its adapter logs analytics, updates converted and,
 * on success, closes the activity one second later. dispose cancels the helper.
 */
package lanronix.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import app.analytics.Analytics;
import app.analytics.ConvertEvents;
import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.convert.ConvertOptions;
import app.convert.pic.ConvertResources;
import app.convert.pic.PicConvertShareHelper;
import app.lanronix.PicPreviewFragment;
import app.log.FileSizeUtils;
import app.log.Logger;
import settings.TemporaryPrefs;
import executor.TaskExecutor;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import converter.Converter;
import pdf.thumbnail.ThumbnailManager;
import thumbnail.ThumbnailSelectFragment;
import util.image.ResourceUtils;

import java.io.File;
import java.lang.ref.SoftReference;

public class LanroNixPreviewViewModel extends AndroidViewModel {
    private static final String TAG = "Convert2PicPreviewVM";
    public ObservableBoolean enabled = new ObservableBoolean(true);
    /**
     * Starts from enabled's initial value, and the constructor overwrites it in every case.
     */
    public ObservableBoolean showPreview = new ObservableBoolean(enabled.get());
    public ObservableBoolean processing = new ObservableBoolean(false);
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableInt pageCount = new ObservableInt();
    public ObservableInt selectedPageCount = new ObservableInt();
    public ObservableBoolean converted = new ObservableBoolean(false);
    public ObservableBoolean longPicEnabled = new ObservableBoolean(false);
    public ObservableBoolean hasPages = new ObservableBoolean(false);
    public ObservableInt topColor = new ObservableInt();
    public ObservableInt bottomColor = new ObservableInt();
    private PicPreviewFragment.PreviewActionListener previewCallback;
    private PicPreviewFragment.OutputPopupListener selectionCallback;
    private PicConvertShareHelper shareHelper;
    /**
     * A soft reference keeps the model from pinning the activity, so get() can return null once
     * the activity has been collected.
     */
    private SoftReference<Activity> activityRef = null;
    /**
     * Copied from the shared config at construction time; it picks the title and gates
     * startConvert.
     */
    private boolean cancelled = false;
    private final boolean isConverter;

    public LanroNixPreviewViewModel(Activity activity) {
        super(activity.getApplication());
        isConverter = AppUtil.isConverter(activity);

        // Converter builds never show the preview, while other builds need both enabled and the
        // config's preview flag.
        if (isConverter) {
            showPreview.set(false);
        } else {
            showPreview.set(enabled.get() && ThumbnailManager.getInstance().getConfig().isShowPreview());
        }
        activityRef = new SoftReference<>(activity);
        cancelled = ThumbnailManager.getInstance().getConfig().isCancelled();
        if (cancelled) {
            title.set(getApplication().getResources().getString(R.string.pdf_converter_convert_title));
        }  else {
            title.set(getApplication().getResources().getString(R.string.pdf_convert_pic_share));
        }
    }

    /**
     * Returns null when the activity has been collected or is not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getBaseActivity() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        return null;
    }

    /**
     * Returns -1 when there is no activity or intent. Otherwise it returns the byte length of the
     * file named by the "_converter_path" extra, which File.length reports as 0 for a file that
     * does not exist.
     */
    private long getConverterFileSize() {
        if (getBaseActivity() == null || getBaseActivity().getIntent() == null) {
            return -1;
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
     * Reuses a ThumbnailSelectFragment that is already attached, or builds one by route, and then
     * adds it to the content container with an animation.
     */
    private void showThumbnailFragment(BaseFragmentActivity activity) {
        ThumbnailSelectFragment fragment = activity.findFragment(ThumbnailSelectFragment.class);
        if (fragment == null) {
            fragment = (ThumbnailSelectFragment) activity.createToastBuilder("/convert2pic/ThumbnailSelectFragment").navigate();
        }
        activity.addFragmentWithAnim(R.id.pdf_converter_content, fragment);
    }

    /**
     * Does nothing once the image directory exists. Otherwise it joins the top and bottom resource
     * ids on the calling thread and caches each one on a background task. For example, 3 top and 2
     * bottom ids give an array of 5, with the top ids at 0..2 and the bottom ids at 3..4.
     */
    private void cacheThumbnails() {

        // Captured as final so that the background runnable can use it.
        final Context context = getBaseActivity();
        File configFile = new File(ResourceUtils.getImageDir(context));
        if (configFile.exists()) {
            return;
        }
        final int[] topImages = ConvertResources.getTopImages();
        final int[] bottomImages = ConvertResources.getBottomImages();
        final int[] all = new int[topImages.length + bottomImages.length];
        System.arraycopy(topImages, 0, all, 0, topImages.length);
        System.arraycopy(bottomImages, 0, all, topImages.length, bottomImages.length);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int res : all) {
                    ResourceUtils.cacheRawResource(context, res);
                }
            }
        });
    }

    /**
     * Cancels any running conversion and drops the helper, so the next startConvert builds a new
     * one.
     */
    public void dispose() {
        Logger.debug(TAG, "[jdoe] dispose: ");
        if (shareHelper != null) {
            shareHelper.cancel();
            shareHelper = null;
        }
    }

    public void onBackClicked() {
        activityRef.get().onBackPressed();
    }

    /**
     * With no preview callback set, the click is only logged.
     */
    public void onCardClicked() {
        if (previewCallback == null) {
            Logger.debug(TAG, " onCardClicked mCallback is null ");
            return;
        }
        previewCallback.onPreviewHidden();
        Logger.info(TAG, " onCardClicked  ");
    }


    public void onPopupShown() {
        selectionCallback.onPopupShown();
    }

    public void onEmptyClicked() {

    }

    /**
     * Shows the preview through the callback first and then starts caching thumbnail resources.
     */
    public void onModelClicked() {
        if (previewCallback == null) {
            Logger.debug(TAG, " onModelClicked mCallback is null ");
            return;
        }
        previewCallback.onPreviewShown();
        cacheThumbnails();
        Logger.info(TAG, " onModelClicked  ");
    }

    public void onOutputClicked() {
        previewCallback.onOutputClicked();
    }

    public void onPopupHidden() {
        selectionCallback.onPopupHidden();
    }

    /**
     * Both analytics calls run before the activity check, so the click is recorded even when the
     * fragment cannot open.
     */
    public void onConvertToPicClicked() {
        Analytics.trackWithResource("tools", "PDF2image", R.string.als_convert_pic_page_selection);
        EventLogger.getInstance().logPdf2ImageClick("pageSelection");


        BaseFragmentActivity activity = getBaseActivity();
        if (activity == null) {
            Logger.debug(TAG, "openLanroNix: activity is null");
            return;
        }

        showThumbnailFragment(activity);

    }

    public void onPopupDismissed() {
        selectionCallback.onPopupDismissed();
    }

    public void onEmptyAction() {

    }


    public void setCallback(PicPreviewFragment.PreviewActionListener callback) {
        this.previewCallback = callback;
    }

    public void setSelectionCallback(PicPreviewFragment.OutputPopupListener callback) {
        selectionCallback = callback;
    }

    /**
     * Runs only when the config's cancelled flag was true at construction. The helper is created
     * before the output-file check, so it can exist even when no conversion starts.
     */
    public void startConvert() {
        if (!cancelled) return;
        if (shareHelper == null) {
            shareHelper = new PicConvertShareHelper(getBaseActivity());
        }
        final File outputFile = ThumbnailManager.getInstance().getOutputFile();
        if (outputFile == null) {
            return;
        }

        // This is the shared config object, so the selected pages and the keepOriginal value come
        // from whatever the selection screen last wrote into it.
        final ConvertOptions options = ThumbnailManager.getInstance().getConfig();
        // The "key_lanronix_cloud" extra defaults to false when absent.
        boolean hasShare = activityRef.get().getIntent().getBooleanExtra("key_lanronix_cloud", false);

        // The label is "long_image" when keepOriginal is set and "page_by_page" otherwise; the
        // size argument can be -1, as getConverterFileSize explains.
        ConvertEvents.logConvertAction("convert_click", "click", getPdfRefer(), options.getSelectedPages().size(),
                getConverterFileSize(), options.isKeepOriginal() ? "long_image" : "page_by_page");

        // onStart logs a state event. onResult and onError each log a brief or detailed state
        // event and then queue the full record on TaskExecutor.
        shareHelper.startConvert(options, outputFile.getPath(), hasShare, getPdfRefer(), null, new Converter.ConverterAdapter() {
            @Override
            public void onResult(Converter.ConvertResult result) {
                // Marks the screen converted before any logging so that bound views update first.
                converted.set(true);

                ConvertEvents.logConvertStateBrief("convert_state",
                        getConverterFileSize(), getPdfRefer(), "true");


                // The full record reads preferences and the output file's size, so it runs on the
                // executor and not in the callback.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConvertEvents.logConvertStateFull(true, getPdfRefer(), TemporaryPrefs.getConvertCountOneDay(ContextHolder.getContext()),
                                getConverterFileSize(), options.getSelectedPages().size(), outputFile.getName(), TemporaryPrefs.isConvertGotVip(ContextHolder.getContext()),
                                FileSizeUtils.getFileSize(outputFile.getAbsolutePath()), null, "pdf");
                    }
                });


                // Closes the activity one second after success; the null check covers an activity
                // that has been collected by then.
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
                                getConverterFileSize(), options.getSelectedPages().size(), outputFile.getName(), TemporaryPrefs.isConvertGotVip(ContextHolder.getContext()),
                                FileSizeUtils.getFileSize(outputFile.getAbsolutePath()), error.toString(), "pdf");
                    }
                });


                // On failure, converted is cleared only after the detailed event is logged and the
                // full record is queued.
                converted.set(false);
            }
        });
    }
}
