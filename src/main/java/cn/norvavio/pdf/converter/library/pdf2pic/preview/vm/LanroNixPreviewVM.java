/*
 * Holds the preview screen's observable state for data binding and turns its clicks into actions.
 * The title and the convert behaviour depend on the manager's convert-mode flag, and restricted
 * mode turns the options off. Most clicks are forwarded to two callbacks that the screen supplies
 * through setters. Page selection swaps the content area to the thumbnail selection fragment.
 * Convert shares the manager's output file through ConvertShareHelper and finishes the activity on
 * success. The activity is held softly, and dispose releases the share helper.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview.vm;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.v4.app.Fragment;

import log.Logger;
import executor.TaskExecutor;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.config.LanroNixConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.core.ConvertCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.core.ConvertModels;
import cn.norvavio.pdf.converter.library.pdf2pic.core.ConvertShareHelper;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.LanroNixManager;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.LanroNixPreviewFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select.ThumbnailSelectFragment;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ActivityUtils;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * LanroNixPreviewFragment ViewModel .
 */

public class LanroNixPreviewVM extends AndroidViewModel {
    /**
     * defaultEnabled only seeds optionEnabled; the constructor then overwrites optionEnabled from
     * the mode and config.
     */
    public ObservableBoolean defaultEnabled = new ObservableBoolean(true);
    public ObservableBoolean optionEnabled = new ObservableBoolean(defaultEnabled.get());
    public ObservableBoolean checked = new ObservableBoolean(false);
    public ObservableField<String> title = new ObservableField<>("");

    public ObservableInt currentPage = new ObservableInt();
    public ObservableInt pageCount = new ObservableInt();

    /**
     * A soft reference, so the activity can be collected; getActivity then yields null.
     */
    private SoftReference<Activity> activityRef = null;
    private LanroNixPreviewFragment.CardClickCallback cardClickCallback;
    private final boolean restrictedMode;
    private LanroNixPreviewFragment.ShareClickCallback shareClickCallback;

    private ConvertShareHelper shareHelper = null;
    private boolean convertMode;
    public ObservableBoolean shareSucceeded = new ObservableBoolean(false);

    public LanroNixPreviewVM(Activity activity) {
        super(activity.getApplication());
        // Restricted mode takes priority over the config flag.
        restrictedMode = ActivityUtils.isRestrictedMode(activity);
        if (restrictedMode) {
            optionEnabled.set(false);
        } else {
            // Options are on only when both defaultEnabled and the config flag are true.
            optionEnabled.set(defaultEnabled.get() && LanroNixManager.getInstance().getConfig().isOptionEnabled());
        }
        activityRef = new SoftReference<>(activity);

        // Read once here, so later config changes do not affect the title or onConvertClicked.
        convertMode = LanroNixManager.getInstance().getConfig().isConvertMode();
        if (convertMode) {
            title.set(getApplication().getResources().getString(R.string.pdf_converter_convert_title));
        } else {
            title.set(getApplication().getResources().getString(R.string.pdf_convert_pic_share));
        }
    }

    /**
     * Returns null when the reference is unset or cleared, or when the activity is not a
     * BaseFragmentActivity.
     */
    private BaseFragmentActivity getActivity() {
        if (null != activityRef && null != activityRef.get()) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }

        return null;
    }

    private void prepareModels() {
        final Context context = getActivity();
        File model = new File(cn.norvavio.pdf.converter.library.common.util.ConvertUtils.getModelPath(context));
        // The model path existing is the only check; once it exists no copy is started.
        if (model.exists()) {
            return;
        }

        final int[] models = ConvertModels.getPrimaryModels();
        final int[] models2 = ConvertModels.getSecondaryModels();

        // With three primary and two secondary models, the array has five slots: primaries at 0 to
        // 2 and secondaries at 3 to 4.
        final int[] modelsTotal = new int[models.length + models2.length];
        System.arraycopy(models, 0, modelsTotal, 0, models.length);
        System.arraycopy(models2, 0, modelsTotal, models.length, models2.length);

        // The copy loop is handed to TaskExecutor, and prepareModels does not wait for it.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int model : modelsTotal) {
                    cn.norvavio.pdf.converter.library.common.util.ConvertUtils.copyModel(context, model);
                }
            }
        });


    }

    private void openThumbnailSelect(BaseFragmentActivity baseFragmentActivity) {
        Fragment convert2PicthumbnailFragment = baseFragmentActivity.findFragment(ThumbnailSelectFragment.class);
        if (null == convert2PicthumbnailFragment) {
            // When no instance is already attached, one is created from the route string.
            convert2PicthumbnailFragment = (Fragment) baseFragmentActivity.createToastBuilder("/convert2pic/ThumbnailSelectFragment").navigate();
        }
        // Whichever fragment was found or created replaces the contents of the
        // pdf_converter_content container.
        baseFragmentActivity.replaceFragment(R.id.pdf_converter_content, convert2PicthumbnailFragment);
    }

    /**
     * Only the share helper is released; the callbacks and the activity reference are kept.
     */
    public void dispose() {
        Logger.warn("Convert2PicPreviewVM", "[rtaylor] dispose: ");
        if (null != shareHelper) {
            shareHelper.dispose();
            shareHelper = null;
        }
    }

    public void onBackClicked() {
        activityRef.get().onBackPressed();
    }

    public void onCardClicked() {
        if (null == cardClickCallback) {
            Logger.warn("Convert2PicPreviewVM", " onCardClicked mCallback is null ");
            return;
        }

        cardClickCallback.onCardClicked();
        Logger.debug("Convert2PicPreviewVM", " onCardClicked  ");
    }

    public void onSaveClicked() {
        shareClickCallback.onSaveClicked();
    }

    public void onPreviewClicked() {

    }

    public void onModelClicked() {
        if (null == cardClickCallback) {
            Logger.warn("Convert2PicPreviewVM", " onModelClicked mCallback is null ");
            return;
        }

        // The callback is notified before the models are prepared. A null callback skips both
        // steps.
        cardClickCallback.onModelClicked();
        prepareModels();
        Logger.debug("Convert2PicPreviewVM", " onModelClicked  ");
    }

    public void onOptionClicked() {
        cardClickCallback.onOptionClicked();
    }

    public void onOpenClicked() {
        shareClickCallback.onOpenClicked();
    }

    public void onPageSelectionClicked() {
        // The analytics events are sent before the activity check, so they are recorded even when
        // nothing opens.
        EventTracker.track("tools", "PDF2image", R.string.als_convert_pic_page_selection);
        EventTracker2.getInstance().sendEvent("pageSelection");

        BaseFragmentActivity baseFragmentActivity = getActivity();
        if (null == baseFragmentActivity) {
            Logger.warn("Convert2PicPreviewVM", "openLanroNix: activity is null");
            return;
        }

        openThumbnailSelect(baseFragmentActivity);
    }

    public void onShareClicked() {
        shareClickCallback.onShareClicked();
    }

    public void onConvertClicked() {
        // Convert only acts in convert mode, as fixed at construction.
        if (!convertMode) {
            return;
        }

        if (shareHelper == null) {
            // Created lazily and reused across clicks until dispose.
            shareHelper = new ConvertShareHelper(getActivity());
        }

        File file = LanroNixManager.getInstance().getOutputFile();
        // With no output file nothing is shared, but the helper stays created.
        if (file == null) {
            return;
        }

        LanroNixConfig config = LanroNixManager.getInstance().getConfig();

        // The cloud flag comes from the launching intent's extra and defaults to false.
        boolean isFromCloud = activityRef.get().getIntent().getBooleanExtra("key_lanronix_cloud", false);
        shareHelper.share(config, file.getPath(), isFromCloud, new ConvertCallback() {
            @Override
            public void onFailed() {
                shareSucceeded.set(false);
            }

            @Override
            public void onSuccess(Object o) {
                // The success flag is set before the activity is finished. Finishing is skipped
                // when the activity is no longer reachable.
                shareSucceeded.set(true);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    public void onSettingsClicked() {

    }

    public void setCardClickCallback(LanroNixPreviewFragment.CardClickCallback cardClickCallback) {
        this.cardClickCallback = cardClickCallback;
    }

    public void setShareClickCallback(LanroNixPreviewFragment.ShareClickCallback shareClickCallback) {
        this.shareClickCallback = shareClickCallback;
    }
}
