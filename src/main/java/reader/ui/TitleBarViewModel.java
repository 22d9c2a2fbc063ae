/*
 * Backs the reader's title bar. Observable flags are bound to its views, and click handlers start
 * the save, share, search, view-setting, more-options and close flows. Construction requests a
 * page-exit interstitial when its scene allows it, registers for document-modified, theme and page
 * events, and finds or creates the open file's label record in a background database task. Close
 * goes through showAdThen, which may show a premium guide or the interstitial before acting.
 * onCleared unregisters the document, theme, page and save listeners and releases the ad.
 */
package reader.ui;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import save.SaveController;

import cn.norvavio.business.arouter.service.IAdSceneInterstitial;
import cn.norvavio.business.editor.AdBillingManager;
import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;
import cn.norvavio.pdf.editor.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.norvavio.overseaad.s2s.util.KThreadUtil;
import com.norvavio.pdf.database.LabelFileItemDao;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.scene.AdScene;
import ad.scene.InterstitialScene;
import annotation.ui2.AnnotationController;
import annotationsupport.AnnotationTaskQueue;
import app.analytics.EventLogger;
import app.editor.EditorLauncher;
import app.label.loader.PdfIntentLoader;
import app.log.Logger;
import app.log.OptionalWrapper;
import app.nav.NavPage;
import app.nav.PageNavigator;
import app.pdf.search3.SearchFragmentHost;
import app.pdf.session.DocumentManager;
import app.premium.OldUserGuideManager;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import executor.TaskExecutor;
import com.alibaba.android.arouter.launcher.ARouter;
import pdf.editor.util.PdfEditorHelper;
import pdf.render.state.PageChangeListener;
import pdf.render.state.PageStateManager;
import service.router.ServiceRouter;
import settings.TemporaryPrefs;
import share.popup.MenuPopupWindow;
import storage4.AppPrefs;

public class TitleBarViewModel extends AndroidViewModel implements PageChangeListener, PDFDocument.ModifiedListener, ReaderThemeManager.ThemeListener {
    /**
     * Recomputed by refreshVisibility on every page change and theme change.
     */
    public ObservableBoolean titleVisible = new ObservableBoolean(false);
    /**
     * Always flipped, never set to a fixed value, so observers must react to the change rather
     * than read its value.
     */
    public ObservableBoolean saveMarked = new ObservableBoolean(false);
    public ObservableBoolean panelOpen = new ObservableBoolean(false);
    public ObservableBoolean hasFeature = new ObservableBoolean(false);
    /**
     * The default of true is replaced in the constructor by the reader-view-setting red-dot
     * preference, and it is re-read after the view-setting click.
     */
    public ObservableBoolean nightModeOn = new ObservableBoolean(true);
    private String pdfReferrer;
    private WeakReference<MenuPopupWindow> dialogRef;
    /**
     * Written from the database thread started in the constructor.
     */
    private LabelFileItem labelItem;
    private InterstitialScene interstitialAd;
    /**
     * After a save, clears the document's modified flag, invalidates the annotation view and
     * unregisters itself, so each registration handles exactly one save.
     */
    private final SaveListenerAdapter documentSaveCallback = new SaveListenerAdapter() {
        @Override
        public void onSaveResult(int result, String filePath) {
            super.onSaveResult(result, filePath);
            DocumentManager.getInstance().getDocument().setModified(false);
            AnnotationController.getInstance().getRefreshCallback().postInvalidate();
            SaveController.getInstance().removeListener(TitleBarViewModel.this.documentSaveCallback);
        }
    };

    public TitleBarViewModel(Application app) {
        super(app);
        nightModeOn.set(TemporaryPrefs.isReaderViewSettingRedDotShown(app));
        // Only a provider implementing IAdSceneInterstitial yields the page-exit scene; otherwise
        // interstitialAd stays null and every show attempt returns false.
        IProvider provider = ServiceRouter.getInstance().getProvider("/ad/global/scene/interstitial");
        if (provider instanceof IAdSceneInterstitial) {
            InterstitialScene ad = ((IAdSceneInterstitial) provider).getPageExitScene();
            interstitialAd = ad;
            if (ad != null && ad.canShow()) {
                PDFReader reader = PdfEditorHelper.getReader();
                // With no reader no ad is requested. The listeners below are still registered,
                // the label lookup still runs and hasFeature is still set.
                if (reader != null) {
                ad.requestAd(reader, new AdScene.Listener() {
                    @Override
                    public void onLoad(String s) {
                        // On load, sets the sync flag and records the scene with the billing
                        // manager.
                        AppPrefs.syncEnabled = true;
                        AdBillingManager.INSTANCE.recordInsClose(ad.getScene());
                    }

                    @Override
                    public void onClick(String adType) {
                        // Both click and track release the ad, so a later showInterstitialAd
                        // returns false.
                        releaseAd();
                    }

                    @Override
                    public void onClose(String adType) {
                    }

                    @Override
                    public void onFail(String adType) {
                    }

                    @Override
                    public void onTrack(String scene, String action) {
                        releaseAd();
                    }
                });
                }
            }
        }
        DocumentManager.getInstance().addModifiedListener(this);
        ReaderThemeManager.getInstance().addListener(this);
        PageStateManager.getInstance().addPageListener(this);
        // The lookup runs on an executor thread that submits a DatabaseTask and waits up to 1000
        // ms on the latch. The constructor never blocks, and if the task is slower, labelItem is
        // simply written later.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CountDownLatch latch = new CountDownLatch(1);
                DatabaseManager.getInstance().submitTask(new DatabaseTask(false) {
                    private void queryByPath(final String path, LabelFileItemDao labelFileItemDao) {
                        labelItem = labelFileItemDao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                    }

                    @Override
                    public Object runForResult(final DatabaseManager databaseManager) {
                        // The source file path is the key for the label record.
                        final String openFilePath = DocumentManager.getInstance().getSourceFile().getPath();
                        OptionalWrapper.of(databaseManager.getLabelFileItemDao())
                                .ifPresent(dao -> queryByPath(openFilePath, dao));
                        // Creates the label entry on first open of the file.
                        if (labelItem == null) {
                            labelItem = new LabelFileItem();
                            labelItem.setFullPath(openFilePath);
                            labelItem.setFavorite(false);
                            databaseManager.getLabelFileItemDao().save(labelItem);
                            // Re-reads the row by the same path, so the field holds the entry as
                            // stored by the DAO.
                            labelItem = databaseManager.getLabelFileItemDao().queryBuilder()
                                    .where(LabelFileItemDao.Properties.FullPath.eq(openFilePath))
                                    .unique();
                        }
                        // Counts down before returning, so the waiting thread is released once the
                        // lookup or insert is done. The returned value is the favorite flag, or
                        // false when no item was found.
                        latch.countDown();
                        return labelItem != null && labelItem.getFavorite();
                    }
                });
                try {
                    latch.await(1000, TimeUnit.MILLISECONDS);
                } catch (Exception ignored) {
                }
            }
        });
        // Set synchronously and not tied to the database task above.
        hasFeature.set(AnnotationTaskQueue.getInstance().isSpecialType());
    }

    /**
     * Nulls the field after release, so repeated calls are harmless.
     */
    private void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd.releaseAd();
            interstitialAd = null;
        }
    }

    private void openSharePanel() {
        String openFilePath = DocumentManager.getInstance().getSourcePath();
        int mode = AnnotationTaskQueue.getInstance().getStateHolder().getWidth();
        // The night-mode argument is true only when the state-holder width equals 16. The modified
        // flag is cleared after the share panel is launched.
        EditorSharePanelActivity.startShareActivityWithNightMode(SaveController.getInstance().getReader(), openFilePath, DocumentManager.getInstance().getSourceDetail(), mode == 16);
        DocumentManager.getInstance().getDocument().setModified(false);
    }

    /**
     * Checks in a fixed order: the upgrade-user exit guide, then the old-user interstitial guide,
     * then the interstitial ad, and otherwise runs the action at once. For example, an old user
     * without upgrade eligibility but with the interstitial enabled sees the
     * "old_third_launch_closefile" guide, and the action is then run on the UI thread. It always
     * returns true.
     */
    private boolean showAdThen(Runnable action) {
        boolean useInsSubToInterIns = OldUserGuideManager.isOldUserInterstitialEnable(SaveController.getInstance().getReader());
        if (OldUserGuideManager.isUpgradeUserExitEnable(SaveController.getInstance().getReader())) {
            OldUserGuideManager.getInstance().showPremiumGuide(SaveController.getInstance().getReader(), "upgrade_third_launch_closefile");
            OldUserGuideManager.recordTrialDisplayed("interval_third");
            if (OldUserGuideManager.isOldUser()) {
                OldUserGuideManager.recordLaunch("third_interval_day", "");
            }
            KThreadUtil.runInUiThread(action, false);
        } else if (useInsSubToInterIns) {
            OldUserGuideManager.getInstance().showPremiumGuide(SaveController.getInstance().getReader(), "old_third_launch_closefile");
            OldUserGuideManager.recordLaunch("third_interval_day", "third_show_times");
            KThreadUtil.runInUiThread(action, false);
        } else if (showInterstitialAd()) {
            // delay run if showed
            KThreadUtil.runInUiThread(action, 1000);
        } else {
            action.run();
        }
        return true;
    }

    private void toggleSaved() {
        // Posted from onModifiedChanged with a 200 ms delay.
        saveMarked.set(!saveMarked.get());
    }

    private void share() {
        EventLogger.getInstance().logReadingPageClick(12);
        // The callback is registered before the save, so the save result reaches it and clears the
        // modified flag before the share panel opens.
        SaveController.getInstance().addListener(documentSaveCallback);
        SaveController.getInstance().runAfterSave(() -> openSharePanel());
    }

    private void trackClick(String name, String type, String region) {
        EditorLauncher.getInstance().reportDocumentOpen(name, type, "", "preview_page", region);
    }

    private void refreshVisibility() {
        int mode = AnnotationTaskQueue.getInstance().getStateHolder().getWidth();
        int pageMode = PageStateManager.getInstance().getMode();
        // The title is hidden when the width is 16 or the page mode is 2. For example, width 16
        // hides it whatever the page mode.
        titleVisible.set(mode != 16 && pageMode != 2);
    }

    @Override
    public void onThemeChanged() {
        refreshVisibility();
    }


    public boolean showInterstitialAd() {
        return tryShowInterstitial(null);
    }

    /**
     * Returns false when there is no ad or no reader, and otherwise returns what showAd reports.
     * Once the ad is released, this stays false.
     */
    public boolean tryShowInterstitial(final Runnable callback) {
        BasePDFReader reader = SaveController.getInstance().getReader();
        if (interstitialAd != null && reader != null) {
            return (interstitialAd.showAd(reader, callback));
        }
        return false;
    }

    @Override
    public void onPageChanging(int oldPage, int newPage) {

    }

    public void onConfigChanged(Configuration newConfig) {
        // If the popup menu is still referenced, it is dismissed and the reference dropped, so no
        // popup outlives a configuration change.
        if (ObjectUtil.getReferent(dialogRef) != null) {
            dialogRef.get().dismiss();
            dialogRef = null;
        }
    }

    public void onCloseClick() {
        trackClick("close", "click", "close");
        // The toggle and back request run only after showAdThen's branch is done, immediately or
        // after 1000 ms when the ad showed.
        showAdThen(new Runnable() {
            @Override
            public void run() {
                panelOpen.set(!panelOpen.get());
                PageNavigator.getInstance().requestBack(false);
            }
        });
    }

    public void onMoreClick(View view) {
        trackClick("more", "click", "edit");
        BaseFragmentActivity activity = SaveController.getInstance().getReader();
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.findFragment(ToolBarFragment.class);
        // More opens only while the ToolBarFragment exists and is visible; otherwise the reason is
        // logged and nothing happens.
        if (fragment == null || !fragment.isVisible()) {
            Logger.d("TitleBarVM", "error, reason : fragment " + (fragment == null ? " is null " : " is inVisible"));
            return;
        }

        String path = DocumentManager.getInstance().getSourcePath();
        EditMoreActivity.start(view.getContext(), path);
    }

    public void onViewSettingClick(View view) {
        trackClick("view_setting_btn", "click", "edit");
        // Clears the red-dot preference and then reads it back, so the bound flag follows the
        // stored value.
        TemporaryPrefs.setReaderViewSettingRedDotShown(getApplication(), false);
        nightModeOn.set(TemporaryPrefs.isReaderViewSettingRedDotShown(getApplication()));
        // pdf_refer carries whatever setPdfReferrer stored, which is null if it was never called.
        ARouter.getInstance().build("/mode/ReaderModeSheetActivity")
                .withString("pdf_refer", pdfReferrer)
                .withTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
                .navigation();
    }

    public void onSaveClick(View view) {
        trackClick("save_btn", "click", "edit");
        // saveMarked flips before the save. The callback is registered before pending annotation
        // pages are flushed and the save choice is shown.
        saveMarked.set(!saveMarked.get());

        SaveController.getInstance().addListener(documentSaveCallback);
        AnnotationController.getInstance().flushPendingPages(true);
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "preview_page");
    }

    public void onSearchClick() {
        trackClick("search", "click", "edit");
        NavPage page = PageNavigator.getInstance().currentPage();
        // Avoids stacking a second search page; otherwise it resets the annotation state before
        // pushing one.
        if (page instanceof SearchFragmentHost) {
            return;
        }
        AnnotationController.getInstance().reset();
        PageNavigator.getInstance().pushPage(new SearchFragmentHost());
    }

    public void onShareClick(View view) {
        trackClick("share", "click", "edit");
        share();
    }

    public void setPdfReferrer(String pdfReferrer) {
        this.pdfReferrer = pdfReferrer;
    }

    public void markSavedIfModified() {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }
        // Flips only for a modified document; with no document or no changes the flag is left as
        // it is.
        if (document.isModified()) {
            saveMarked.set(!saveMarked.get());
        }
    }

    @Override
    public void onPageChanged(int oldPage, int newPage) {
        refreshVisibility();
    }

    @Override
    public void onFirstModified() {
    }

    @Override
    public void onModifiedChanged(boolean modified) {
        NavPage page = PageNavigator.getInstance().currentPage();
        if (page == null) {
            return;
        }
        // Acts only on the page whose duration is 1000, as returned by PreviewPageController. The
        // "show" event is logged only on becoming modified, but saveMarked flips 200 ms later in
        // both directions.
        if (page.getDuration() == 1000) {
            if (modified) {
                trackClick("save_btn", "show", "edit");
            }
            MainThreadHandler.getInstance().postDelayed(() -> toggleSaved(), 200);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ReaderThemeManager.getInstance().removeListener(this);
        // Resets AdSlidePanel's static scheduled flag so that a later schedule call can post
        // again.
        AdSlidePanel.resetScheduled();
        PageStateManager.getInstance().removePageListener(this);
        DocumentManager.getInstance().removeModifiedListener(this);
        SaveController.getInstance().removeListener(documentSaveCallback);
        releaseAd();
    }
}
