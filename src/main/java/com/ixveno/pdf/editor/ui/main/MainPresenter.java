/*
 * A view model for the main screen that also observes the activity lifecycle. On ON_CREATE it
 * queues five startup modules and launches them in order; on ON_RESUME it calls routeLaunch when a
 * one-shot pref flag or an external file extra is present. routeLaunch tries, in order, the
 * privacy check, a batch external import, a single external file, first-launch routing, a pending
 * launch and the billing screen; the shared Runnable r clears the ad billing record on every exit
 * except the first-launch route. The external file handlers check storage access and remove the
 * file extras from the activity intent, so each file is handled once. It also holds the click
 * handlers for the main screen's buttons.
 */
package com.ixveno.pdf.editor.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.analytics.EventLogger;
import app.analytics.MainPageEvents;
import app.context.ContextHolder;
import app.home.topbar.MainEntryRouter;
import app.storage.StorageHelper;

import cn.norvavio.business.editor.AdBillingManager;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.share.push.NotifyHelper;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;

import com.ixveno.pdf.editor.R;

import kotlin.Unit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Stack;

import pagemodule.ModuleFactory;
import pagemodule.PageModule;

import com.alibaba.android.arouter.launcher.ARouter;

import startup.ClosingModule;
import startup.EarlyModule;
import startup.LateModule;
import startup.MiddleModule;
import startup.OpeningModule;

import storage4.AppPrefs;

import lorvozo.ThirdPartyOpener;

public class MainPresenter extends AndroidViewModel implements LifecycleObserver {

    private final MainActivity activity;

    public ObservableBoolean loading = new ObservableBoolean(true);
    /**
     * Last in, first out: onCreate pushes in reverse so that the modules launch in their intended
     * order.
     */
    private final Stack<Class> pendingClasses = new Stack<>();
    private boolean hasExternalFile;
    /**
     * When true, routeLaunch returns before trying to show billing.
     */
    private boolean pendingLaunch = false;

    MainPresenter(MainActivity activity) {
        super(activity.getApplication());
        this.activity = activity;
    }

    private <T extends PageModule> boolean handleModule(Class<T> moduleClass) {
        if (activity == null) {
            return false;
        }
        // Creates a new module instance on every launch; drainPending ignores the boolean result.
        PageModule module = ModuleFactory.create(moduleClass);
        return module.launch(activity);
    }

    private void drainPending() {
        // Empties the stack, launching each queued class once.
        while (!pendingClasses.empty()) {
            handleModule(pendingClasses.pop());
        }
    }

    /**
     * 获取外部暂态文件
     *
     * @return 暂态文件路径
     */
    private String getExternalFile() {
        if (activity.getIntent() != null) {
            // Gives null when the extra is absent and "" only when there is no intent; callers
            // treat both as empty with TextUtils.isEmpty.
            return activity.getIntent().getStringExtra("external_file");
        }
        return "";
    }

    /**
     * 获取批量导入的外部暂存文件列表
     *
     * @return 文件列表
     */
    private ArrayList<String> getExternalFiles() {
        if (activity.getIntent() != null) {
            return activity.getIntent().getStringArrayListExtra("multiple_external_file");
        }
        return null;
    }

    /**
     * Finishes the activity only when privacy was not accepted and the dialog was shown; otherwise
     * the pending batch import or external file is opened. r runs in both cases.
     */
    private Unit onPermissionResult(Runnable r, Boolean isAgreePrivacy, Boolean isShowDialog) {
        if (!isAgreePrivacy && isShowDialog) {
            activity.finish();
        } else {
            AppPrefs.nightModeEnabled = true;
            ArrayList<String> files = getExternalFiles();
            // A non-empty batch list takes priority over the single external file.
            if (files != null && !files.isEmpty()) {
                openMultipleFiles(files);
            } else {
                handleExternalFile();
            }
        }

        r.run();
        // Returns null in place of Kotlin Unit so that the method fits the callback signature.
        return null;
    }


    private void openNewPdf() {
        MainPageEvents.logMainPageClick("add_btn");
        ARouter.getInstance().build("/editor/newPdfPage/mainActivity").withTransition(R.anim.anim_slide_in_right, 0).navigation(activity);

    }

    /**
     * 启动文件搜索
     */
    private void openSearch() {
        ARouter.getInstance().build("/document/search/activity").withString("pdf_refer", "main_home").withString("pdf_refer_detail", "search_list").navigation(activity);
    }

    /**
     * 处理外部传入的文件, 打开文件阅读
     *
     * @param filepath  文件路径
     * @param className 第三方 activity 类名
     * @param hostPath  文件来源路径
     */
    private void openFile(String filepath, String className, String hostPath) {
        ThirdPartyOpener.openFromThirdApp(activity, filepath, className, hostPath);
    }

    private void openFiles(ArrayList files, String className, String hostPath) {
        ThirdPartyOpener.openImageList(activity, files, className, hostPath);
    }

    /**
     * 打开外部暂存文件
     */
    private void handleExternalFile() {
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        String filePath = getExternalFile();
        String className = intent.getStringExtra("componentNameclassName");
        String hostPath = intent.getStringExtra("filehostpath");
        hasExternalFile = !TextUtils.isEmpty(filePath);
        if (hasExternalFile) {

            // A file in external storage with no persisted URI grant goes to
            // ExternalPermissionActivity; without storage permission, opening waits for the
            // permission callback; otherwise the file opens at once.
            if (StorageHelper.isInExternalStorage(new File(filePath))
                    && StorageHelper.restorePersistedUri(activity) == null) {
                ExternalPermissionActivity.start(activity);
            } else if (!activity.hasStoragePermission()) {
                activity.requestStoragePermission(() -> openFile(filePath, className, hostPath));
            } else {
                ThirdPartyOpener.openFromThirdApp(activity, filePath, className, hostPath);
            }
        }

        // 移除暂态文件
        intent.removeExtra("external_file");
        // The extras are removed straight away, even when opening is deferred, because the lambda
        // has already captured the values; hasExternalFileExtra then returns false, so the next
        // resume does not route this file again.
        intent.removeExtra("componentNameclassName");
        intent.removeExtra("filehostpath");
        intent.removeExtra("multiple_external_file");
        // Also clears the first-launch config, so a later routeLaunch does not route by it;
        // openMultipleFiles does not do this.
        clearFirstLaunchConfig();
    }

    private void openMultipleFiles(ArrayList<String> files) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        String className = intent.getStringExtra("componentNameclassName");
        String hostPath = intent.getStringExtra("filehostpath");
        if (!activity.hasStoragePermission()) {
            // The same permission step as for a single file, without the external-storage URI
            // check.
            activity.requestStoragePermission(() -> openFiles(files, className, hostPath));
        } else {
            ThirdPartyOpener.openImageList(activity, files, className, hostPath);
        }

        // 移除暂态文件
        intent.removeExtra("external_file");
        intent.removeExtra("componentNameclassName");
        intent.removeExtra("filehostpath");
        intent.removeExtra("multiple_external_file");
    }

    public  <T extends PageModule> void pushModule(Class<T> clazz) {
        // Pushing and then draining launches this module immediately, together with anything still
        // queued.
        pendingClasses.push(clazz);
        drainPending();
    }
    /**
     * 启动页面跳转
     */
    public void routeLaunch() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AdBillingManager.INSTANCE.clearRecord();
            }
        };

        // 检查用户协议
        if (PrivacyPolicyHelper.INSTANCE.checkUpdate(activity, (isAgreePrivacy, isShowDialog) -> onPermissionResult(r, isAgreePrivacy, isShowDialog))) {
            // When checkUpdate returns true, routing stops here and any external files are left to
            // onPermissionResult, which also runs r.
            r.run();
            return;
        }

        // 导入外部文件
        ArrayList<String> multipleExternalFilePaths = getExternalFiles();
        if (multipleExternalFilePaths != null && !multipleExternalFilePaths.isEmpty()) {
            AppPrefs.nightModeEnabled = true;
            openMultipleFiles(multipleExternalFilePaths);
            r.run();
            return;
        }

        // 外部文件暂存文件处理
        String externalFile = getExternalFile();
        if (!TextUtils.isEmpty(externalFile)) {
            AppPrefs.nightModeEnabled = true;
            handleExternalFile();
            r.run();
            return;
        }

        // 首次进入, 根据配置route launch
        com.ixveno.pdf.editor.bootpage.splash.LaunchConfig launchConfig = getFirstLaunchConfig();
        // A config whose page is not "main_page" routes elsewhere and returns without running r; a
        // null config, or one for "main_page", falls through.
        if (launchConfig!=null && !launchConfig.getEnterPage().equals("main_page")) {
            MainEntryRouter.route(activity, launchConfig);
            clearFirstLaunchConfig();
            return;
        }

        if (pendingLaunch) {
            r.run();
            return;
        }

        // The result only decides the early return; r runs whether or not billing is shown.
        if (AdBillingManager.INSTANCE.tryShowInsBilling(activity)) {
            r.run();
            return;
        }

        r.run();
    }

    public com.ixveno.pdf.editor.bootpage.splash.LaunchConfig getFirstLaunchConfig() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Serializable tmp = intent.getSerializableExtra("first_launch_config");
            // The instanceof check gives null for a missing extra or one of another type.
            if (tmp instanceof com.ixveno.pdf.editor.bootpage.splash.LaunchConfig) {
                return (com.ixveno.pdf.editor.bootpage.splash.LaunchConfig) tmp;
            }
        }
        return null;
    }

    public boolean hasExternalFileExtra() {
        if (activity.getIntent() != null) {
            return !TextUtils.isEmpty(activity.getIntent().getStringExtra("external_file"));
        }

        return false;
    }

    /**
     * 新建文件点击
     */
    public void onNewPdfClick(View view) {
        // openNewPdf runs as the permission callback, not directly on the click.
        activity.requestStoragePermission(this::openNewPdf);
    }

    /**
     * 我的点击
     */
    public void onMeClick(View view) {
        MainPageEvents.logMainPageClick("me_btn");
        ARouter.getInstance().build("/main/UserActivity").navigation(ContextHolder.getContext());
    }

    /**
     * 搜索点击
     */
    public void onSearchClick(View view) {
        if (activity.getBinding() != null) {
            // Page 0 logs the home and main-page search events; every other page logs only the
            // document click.
            if (activity.getBinding().viewPager.getCurrentItem() == 0) {
                EventLogger.getInstance().logHomeClick(174);
                MainPageEvents.logMainPageClick("search_btn");
            } else {
                EventLogger.getInstance().logDocumentClick(177);
            }
        }
        activity.requestStoragePermission(this::openSearch);
    }
    /**
     * 通知点击
     */
    public void onNotifyClick(View view) {
        NotifyHelper.sendTestNotification();
    }

    public void clearFirstLaunchConfig() {
        activity.getIntent().removeExtra("first_launch_config");
    }

    public void setPendingLaunch(boolean pendingLaunch) {
        this.pendingLaunch = pendingLaunch;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        pendingClasses.push(ClosingModule.class);
        pendingClasses.push(LateModule.class);
        pendingClasses.push(MiddleModule.class);
        pendingClasses.push(EarlyModule.class);
        pendingClasses.push(OpeningModule.class);
        drainPending();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        pendingClasses.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Routes when any one-shot flag is set or an external file is waiting; clearing the flags
        // afterwards keeps the next resume from routing again. The extras are removed where the
        // files are opened, which the privacy dialog may defer to its callback.
        if (AppPrefs.syncEnabled || AppPrefs.guideShown || AppPrefs.proModeEnabled || hasExternalFileExtra()) {
            routeLaunch();
            // tipsShown is reset together with the other flags even though it is not one of the
            // triggers.
            AppPrefs.proModeEnabled = false;
            AppPrefs.guideShown = false;
            AppPrefs.tipsShown = false;
            AppPrefs.syncEnabled = false;
        }
    }
}
