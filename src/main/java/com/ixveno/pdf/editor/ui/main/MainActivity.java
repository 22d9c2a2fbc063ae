/*
 * Runs the app's home screen: a ViewPager2 of document tabs built from the TabIconManager order
 * and linked to a TabLayout, a row or grid of top entry buttons, the account avatar, a crown
 * promotion and a queue of popup tasks. onCreate registers in-process broadcast receivers that
 * keep reading history in step with file events. initView creates the MainPresenter, the tab
 * fragments, the adapter and the tab listeners, and handles any notification payload before
 * deciding on launch routing. Each onResume refreshes the banner, avatar, tabs, the all-files page
 * type, popup tasks and the promotion, and onDestroy undoes the registrations. The fragments list,
 * the pager adapter and the tab positions share one index order, so any change must update all
 * three together.
 */
package com.ixveno.pdf.editor.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.tooldocument.fragment.ToolLocalDocumentFragment;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.PdfEditorGuideModel;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase;
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.util.RemoteSwitches;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.BaseEditorActivity;
import com.ixveno.pdf.editor.ui.browse.DocumentListActivity;
import com.ixveno.pdf.editor.ui.main.dialog.comment.RateManager;
import com.ixveno.pdf.editor.ui.main.fragment.googledrive.GoogleDriveFragment;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIcon;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import app.ad.AdInfo;
import adinfo.AdRequest;

import ads.server.ServerAdLoader;

import click.DebouncedClickListener;

import cloud.torranor.PelviBexManager;

import app.config2.ConfigReader;

import core.AppFlags;
import app.context.ContextHolder;

import app.ui.binding.MainActivityBindingBase;

import event.BaseEvent;

import events.ActivityResultEvent;
import events.NewIntentEvent;

import pdf.view.PageListFragment;
import pdf.view.PdfListFragment;

import app.guide.GuideDialogHelper;

import app.home.topbar.HomeTopButtons;
import app.home.topbar.MainEntryRouter;
import home.TopBarObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.premium.LaunchTrialUtil;

import localfile.LocalFilePermission;

import app.tools.MembershipUtils;

import pager.TabPagerAdapter;

import app.scan.PictureManager;

import dramelia.HomeDynamicPopupTask;
import dramelia.HomeGuideTask;
import dramelia.NotifyPopupTask;
import dramelia.OldIconTask;
import dramelia.RateGuideTask;
import dramelia.UpgradeTrialTask;

import settings.TemporaryPrefs;

import promotion.PromotionReporter;

import dravotor.RecentDocumentsFragment;

import registry.ReceiverRegistry;

import com.alibaba.android.arouter.launcher.ARouter;

import runtime.hook.entry.Activity;

import storage4.AppPrefs;

import app.analytics.Analytics;
import app.analytics.MainPageEvents;

import app.task2.TaskManager;


import userinfo.UserInfoManager;

import app.comment.VipPayConfig;

/**
 * ARouter path under which this activity is registered for navigation; the HomeListener interface
 * lets homeWatcher report home-key presses to it.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends BaseEditorActivity
        implements HomeWatcherReceiver.HomeListener {
    //首页引导

    private TaskManager taskQueue;

    /**
     * Set in initBinding and null before that; it also carries the MainPresenter that
     * dispatchEvent, animateBottomBar and the tab listener read.
     */
    private MainActivityBindingBase binding;
    /**
     * Adapter over the fragments list; refreshTabs and restoreTabFragment push replacement
     * fragments into it so the pager shows the same pages as the fragments field.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Created on the first showCrownAd call and then reused, so each later resume reloads the same
     * loader rather than building a new one.
     */
    private ServerAdLoader crownLoader;

    /**
     * Tab pages in display order. The index of each page matches its pager and tab position.
     * bindTabView reads this list by position, so it must change together with pagerAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Created in registerReceivers and unregistered in unregisterReceivers; null until onCreate
     * has registered it.
     */
    private HomeWatcherReceiver homeWatcher;

    /**
     * Links tabLayout to viewPager; attached in initView and detached in onDestroy.
     */
    private TabLayoutMediator tabMediator;
    /**
     * True when onCreate finds the marker that onSaveInstanceState writes; initView then skips
     * presenter.routeLaunch, so a recreated activity does not run launch routing again.
     */
    private boolean restoredFromSavedState;

    /**
     * Returns null until initBinding has run, because binding is assigned only there.
     */
    public MainActivityBindingBase getBinding() {
        return binding;
    }

    /**
     * Bundle key for the current pager item, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private final String fragmentFlagKey = "key_fragment_flag";
    private List<TabIcon> tabItems = new ArrayList<>();
    /**
     * Tab order string that was last used to build the fragments. refreshTabs compares it with the
     * TabIconManager order to skip a rebuild. It is empty until initView sets it.
     */
    private String lastTabKey = "";
    /**
     * Position of the tab that was selected before; animateBottomBar reads it before onTabSelected
     * overwrites it, so the old and new tab types can be compared.
     */
    private int selectedTabPosition = 0;
    /**
     * Lets the first onTabSelected call update text and animation without logging a click; it is
     * cleared on that call and every later selection is logged.
     */
    private boolean isFirstTabSelect = true;


    /**
     * Maps a tab type id from TabIconManager to a new fragment; any id other than 1 to 4 returns
     * null, and every caller skips null. For type 2 the class depends on isLocalTabEnabled() at
     * the moment of the call, which is why restoreTabFragment may later swap that page.
     */
    private Fragment createTabFragment(int tabType) {
        Fragment fragment = null;
        switch (tabType) {
            case 1:
                // 最新文件
                fragment = RecentDocumentsFragment.newInstance(true);
                break;
            case 2:
                // 全部文件
                if (isLocalTabEnabled()) {
                    fragment = ToolLocalDocumentFragment.newInstance();
                    // Reuses any arguments the factory already set, so the referrer keys are added
                    // to them rather than replacing them.
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("pdf_refer", "main_home");
                    bundle.putString("pdf_refer_detail", "main_all");
                    fragment.setArguments(bundle);
                } else {
                    fragment = PdfListFragment.newInstance();
                }
                break;
            case 3:
                // 已加星标
                fragment = RecentDocumentsFragment.newInstance(false);
                break;
            case 4:
                // Google Drive
                fragment = new GoogleDriveFragment();
                break;
            default:
                break;
        }

        // Runs after the switch so every created fragment carries tab_type, which
        // restoreTabFragment uses to find the all-files page; putInt into the existing bundle
        // keeps the keys set above.
        if (fragment != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            arguments.putInt("tab_type", tabType);
        }

        return fragment;
    }


    /**
     * 本地文件 Tab 是否可用
     */
    private boolean isLocalTabEnabled() {
        // Both the activity's storage check and LocalFilePermission must pass; if either fails,
        // the all-files tab uses PdfListFragment instead of ToolLocalDocumentFragment.
        return hasStoragePermission() && LocalFilePermission.hasPermission();
    }


    /**
     * Builds the home popup queue. The first constructor argument runs from 6 for the permission
     * guide down to 1 for the rate guide, while the addTask order is trial, daily, dynamic popup,
     * notify, permission guide, rate. Every task except the permission guide is given the whole
     * task list through setNextTasks.
     */
    private void setupTasks() {
        taskQueue = new TaskManager();

        HomeGuideTask permissionGuideTask = new HomeGuideTask(6, this, "FILE_PERMISSION_TASK_ID");

        NotifyPopupTask notifyTask = new NotifyPopupTask(5, this, "NOTIFY_PERMISSION_TASK_ID");

        HomeDynamicPopupTask dynamicPopupTask = new HomeDynamicPopupTask(4, this, "HOME_DYNAMIC_POPUP");

        UpgradeTrialTask trialTask = new UpgradeTrialTask(3, this, "UPGRADE_TRAIL_TASK_ID");

        OldIconTask dailyTask = new OldIconTask(2, this, "OLD_USER_DAILY_TASK_ID");

        RateGuideTask rateTask = new RateGuideTask(1, this, "COMMENT_DIALOG_TASK_ID");

        // 依次把每个任务加入 TaskManager
        taskQueue.addTask(trialTask);
        taskQueue.addTask(dailyTask);
        taskQueue.addTask(dynamicPopupTask);
        taskQueue.addTask(notifyTask);
        taskQueue.addTask(permissionGuideTask);
        taskQueue.addTask(rateTask);

        // 将整个队列绑定给各任务（权限引导任务除外）
        trialTask.setNextTasks(taskQueue.getTasks());
        dailyTask.setNextTasks(taskQueue.getTasks());
        dynamicPopupTask.setNextTasks(taskQueue.getTasks());
        notifyTask.setNextTasks(taskQueue.getTasks());
        rateTask.setNextTasks(taskQueue.getTasks());
    }


    /**
     * Called by TabLayoutMediator for each position. The custom view holds two labels with the
     * same text, and updateTabText shows one of them according to selection. The other label is
     * set to INVISIBLE, so it still takes its layout space.
     */
    private void bindTabView(TabLayout.Tab tab, int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.editor_home_tab_item, null);
        tab.setCustomView(tabView);

        TextView textView = tabView.findViewById(R.id.tv_tab_label_one);
        TextView textViewBold = tabView.findViewById(R.id.tv_tab_label_two);

        View tabViewContainer = tab.view;
        // Sets 8 dp of horizontal padding on the tab's own container view and keeps its existing
        // top and bottom padding.
        int paddingHor = DisplayUtil.dpToPxInt(tabViewContainer.getContext(), 8);
        tabViewContainer.setPadding(paddingHor, tabViewContainer.getPaddingTop(), paddingHor, tabViewContainer.getPaddingBottom());

        String text = "";

        // The label comes from the fragment at the same position, so fragments must match the
        // pager order. A PageListFragment supplies a string resource and ToolLocalDocumentFragment
        // takes the name of tab type 2. Any other fragment type leaves the label empty.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof PageListFragment) {
            text = getResources().getString(((PageListFragment) fragment).getTitleRes());
        } else if (fragment instanceof ToolLocalDocumentFragment) {
            // All files
            text = TabIconManager.INSTANCE.createTab(2).getName();
        }

        textView.setText(text);
        textViewBold.setText(text);
    }


    /**
     * Passes the event class to the presenter's pushModule. A call that arrives before initView
     * has set the presenter is dropped.
     */
    private <T extends BaseEvent> void dispatchEvent(Class<T> clz) {
        if (binding == null || binding.getPresenter() == null) {
            return;
        }

        binding.getPresenter().pushModule(clz);
    }

    /**
     * Only records the press in the static AppPrefs.homeKeyPressed flag.
     */
    @Override
    public void onHomePressed() {
        AppPrefs.homeKeyPressed = true;
    }

    /**
     * Adds a non-empty FILEPATH extra to reading history, keyed by the path's hashCode and titled
     * with the file name. The action check repeats the IntentFilter, so a delivery with any other
     * action does nothing.
     */
    private BroadcastReceiver estimateCompressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtil.nullToEmpty(intent.getAction()).
                    equals("local_broadcast_estimate_compress_key")) {
                return;
            }
            String filePath = intent.getStringExtra("FILEPATH");
            if (!TextUtils.isEmpty(filePath)) {
                RecentReadingManager.putReadingRecordsToHistory(filePath.hashCode(), new File(filePath).getName(), filePath);
            }
        }
    };

    /**
     * Removes one path from reading history; the path arrives in an extra whose key is the same
     * string as the action. A missing or empty value is ignored.
     */
    private BroadcastReceiver actionPathReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtil.nullToEmpty(intent.getAction()).
                    equals("local_broadcast_action_path")) {
                return;
            }
            String action = intent.getStringExtra("local_broadcast_action_path");
            if (!TextUtils.isEmpty(action)) {
                RecentReadingManager.removeRecordsFromReadingHistory(action);
            }
        }
    };
    /**
     * Handles the cloud download broadcast in the same way as estimateCompressReceiver: a
     * non-empty FILEPATH is recorded in reading history.
     */
    private BroadcastReceiver cloudDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtil.nullToEmpty(intent.getAction()).
                    equals("local_broadcast_cloud_zendezo_file_key")) {
                return;
            }
            String filePath = intent.getStringExtra("FILEPATH");
            if (!TextUtils.isEmpty(filePath)) {
                RecentReadingManager.putReadingRecordsToHistory(filePath.hashCode(), new File(filePath).getName(), filePath);
            }
        }
    };

    /**
     * Removes all reading records first and then adds the guide entry, so the list ends with the
     * guide; the reverse order would delete the guide again.
     */
    private BroadcastReceiver clearRecordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtil.nullToEmpty(intent.getAction()).
                    equals("local_broadcast_clear_reading_record_key")) {
                return;
            }
            RecentReadingManager.removeAllReadingRecord();
            RecentReadingManager.addGuideToReadingRecord(context);
        }
    };

    /**
     * Acts only when the rate strategy is 0; for any other strategy the feedback view is left
     * unchanged. A non-empty stored feedback string shows the view with a click handler, and an
     * empty one clears the listener. Because onResume calls this, the view follows changes to the
     * stored string.
     */
    public void setupAnimatorButton() {
        if (RateManager.getRateStrategy() != 0) return;
        String mainFeedback = TemporaryPrefs.getMainFeedback(this);
        if (!TextUtils.isEmpty(mainFeedback)) {
            binding.feedbackView.showFeedback(mainFeedback);
            binding.feedbackView.setAnimatorClickListener(this::onFeedbackClick);
        } else {
            binding.feedbackView.setAnimatorClickListener(null);
        }
    }


    /**
     * Runs on each resume after refreshTabs. It finds the all-files page by its tab_type argument
     * and swaps it when the page class no longer matches isLocalTabEnabled(). Returns early if the
     * activity is finishing or no page has type 2.
     */
    public final void restoreTabFragment() {

        if (isFinishing()) {
            return;
        }

        // -1 means no all-files page was found; the loop stops at the first match, so only one
        // such page is checked.
        int fragIndex = -1;
        Fragment oldFrag = null;
        for (int i = 0; i < fragments.size(); i++) {
            final Fragment frag = fragments.get(i);
            Bundle fragBundle = frag.getArguments();
            if (fragBundle != null) {
                final int type = fragBundle.getInt("tab_type", -1);
                // 2-All files
                if (type == 2) {
                    fragIndex = i;
                    oldFrag = frag;
                    break;
                }
            }
        }

        if (fragIndex < 0) {
            return;
        }

        boolean isEnabled = isLocalTabEnabled();
        boolean needReplace = false;
        if (isEnabled) {
            // 从禁用变为启用，需要替换为 Local Fragment
            needReplace = oldFrag instanceof PdfListFragment;
        } else {
            // 从启用变为禁用，需要替换为文件列表 Fragment
            needReplace = oldFrag instanceof ToolLocalDocumentFragment;
        }

        if (needReplace) {
            Fragment fragment = createTabFragment(2);
            if (fragment != null) {
                // The field and the adapter change at the same index, so bindTabView and the pager
                // keep showing the same page at each position.
                fragments.set(fragIndex, fragment);
                pagerAdapter.replaceFragment(fragIndex, fragment);
            }
        }
    }


    /**
     * Handles two optional payloads and returns true when either one was acted on. A
     * third_party_params bundle is always logged as a local_notify click, with an empty function
     * when the feature is missing, but only a non-empty feature opens the guide dialog. A
     * RemoteConfigBase under notify_config is routed through MainEntryRouter. initView uses the
     * result to decide whether to call routeLaunch.
     */
    private boolean handleNotifyIntent(Intent intent) {
        BaseBundle notifyBundle = intent.getBundleExtra("third_party_params");
        boolean handled = false;

        if (notifyBundle != null) {
            final String param = notifyBundle.getString("key_params_feature");
            Bundle args = new Bundle();
            args.putString("action", "click");
            args.putString("function", TextUtils.isEmpty(param) ? "" : param);
            Analytics.trackEvent("local_notify", args);
            // The presenter may be null here, so every use of it below is guarded.
            final MainPresenter presenter = binding.getPresenter();
            if (!TextUtils.isEmpty(param)) {
                if (presenter != null) {
                    // The pending-launch flag is set before the dialog shows and is cleared in
                    // both dialog callbacks.
                    presenter.setPendingLaunch(true);
                }
                GuideDialogHelper.showGuide(this, "local_notify", param,
                        new GuideDialogHelper.GuideDialogListener() {
                            @Override
                            public void runDeferred(final Runnable runnable) {
                                // The guide's action waits behind the storage permission request,
                                // but the pending-launch flag is cleared at once without waiting
                                // for the permission result.
                                requestStoragePermission(runnable);
                                if (presenter != null) {
                                    presenter.setPendingLaunch(false);
                                }
                            }

                            @Override
                            public void onCloseClick() {
                                // Closing the dialog sets firstMenuKey; showRecentList reads that
                                // flag to start auto-scrolling once and then clears it.
                                PrefsManager.getInstance().putBoolean(AppPrefs.firstMenuKey, true);
                                if (presenter != null) {
                                    presenter.setPendingLaunch(false);
                                }
                            }
                        });
                handled = true;
            }
        }

        // Checked apart from the bundle, so one intent can both show the guide and route a config.
        Object object = intent.getSerializableExtra("notify_config");
        if (object instanceof RemoteConfigBase) {
            RemoteConfigBase config = (RemoteConfigBase) object;
            MainEntryRouter.route(this, config);
            handled = true;
        }

        return handled;
    }

    /**
     * Does nothing when the app was launched by a third-party app, or before setupTasks has
     * created the queue.
     */
    private void refreshTasks() {
        if (LaunchTrialUtil.isThirdAppLaunch()) return;
        if (taskQueue == null || taskQueue.getTasks() == null) return;
        taskQueue.performTasks();
    }

    /**
     * Rebuilds the pages when the saved tab order has changed or when the slide preference is
     * above 3. For example, a preference of 1 with the same order returns at once, while a value
     * of 4 rebuilds even with the same order. Fragments still held by the fragment manager are
     * reused by key, and only missing or detached ones are created.
     */
    private void refreshTabs() {
        String orderString = TabIconManager.INSTANCE.getOrderString();
        // The default of 1 keeps the early return possible when nothing was stored; a value above
        // 3 forces a rebuild.
        int refreshListPosition = TemporaryPrefs.getEditorMainHomeTabSlide(this, 1);
        if (refreshListPosition <= 3 && lastTabKey.equals(orderString)) {
            return;
        }
        lastTabKey = orderString;

        // Candidates for reuse come from the fragment manager, not from the fragments field.
        // PageListFragment is keyed by getSpanCount() and ToolLocalDocumentFragment by the id of
        // tab type 2, while any other type gets -1 and is not reused.
        List<Fragment> oldFragments = getSupportFragmentManager().getFragments();
        HashMap<Integer, Fragment> oldFragmentMap = new HashMap<>();
        int key;
        for (Fragment fragment : oldFragments) {
            key = -1;
            if (fragment instanceof PageListFragment) {
                key = ((PageListFragment) fragment).getSpanCount();

            } else if (fragment instanceof ToolLocalDocumentFragment) {
                key = TabIconManager.INSTANCE.createTab(2).getId();
            }

            // When two fragments produce the same key, the one seen later replaces the earlier one
            // in the map.
            if (key > -1) {
                oldFragmentMap.put(key, fragment);
            }
        }

        List<Fragment> newFragments = new ArrayList<>();
        Fragment fragment;
        for (TabIcon tab : TabIconManager.INSTANCE.getAllTabs()) {
            fragment = oldFragmentMap.get(tab.getId());
            // Detached fragments are recreated. An unknown tab id gives null from
            // createTabFragment, and that tab is then left out of the new list.
            if (fragment == null || fragment.isDetached()) {
                fragment = createTabFragment(tab.getId());
            }

            if (fragment != null) {
                newFragments.add(fragment);
            }
        }

        // Cleared and refilled in place, so the field keeps the same list instance that initView
        // handed to TabPagerAdapter.
        fragments.clear();
        fragments.addAll(newFragments);

        if (pagerAdapter != null) {
            pagerAdapter.setFragments(newFragments);
        }

        // A value above 3 moves the pager to the count of fragments the manager held minus one,
        // otherwise to the first page. For example, four held fragments and a value of 4 select
        // item 3.
        if (refreshListPosition > 3) {
            binding.viewPager.setCurrentItem(oldFragments.size() - 1);
        } else {
            binding.viewPager.setCurrentItem(0);
        }
        // Reset to 1, so the next resume rebuilds only if the order changes or the value is raised
        // again.
        TemporaryPrefs.setEditorMainHomeTabSlide(this, 1);
    }


    /**
     * Registered in initView and unregistered in unregisterReceivers; onPageSelected takes no
     * action.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
        }

    };


    /**
     * Called from onDestroy. It undoes registerReceivers, removes the page callback and removes
     * the presenter observer added in initView. homeWatcher is null-checked because only
     * registerReceivers creates it.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(estimateCompressReceiver);
        manager.unregisterReceiver(actionPathReceiver);
        manager.unregisterReceiver(cloudDownloadReceiver);
        manager.unregisterReceiver(clearRecordReceiver);
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);

        getLifecycle().removeObserver(binding.getPresenter());
    }

    /**
     * Called from onCreate. The four reading-history receivers use LocalBroadcastManager, so they
     * receive only broadcasts sent inside this app process. The home watcher listens for a system
     * broadcast and is registered through ReceiverRegistry.
     */
    private void registerReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(estimateCompressReceiver,
                new IntentFilter("local_broadcast_estimate_compress_key"));

        manager.registerReceiver(actionPathReceiver,
                new IntentFilter("local_broadcast_action_path"));

        manager.registerReceiver(cloudDownloadReceiver,
                new IntentFilter("local_broadcast_cloud_zendezo_file_key"));
        manager.registerReceiver(clearRecordReceiver,
                new IntentFilter("local_broadcast_clear_reading_record_key"));

        homeWatcher = new HomeWatcherReceiver();
        // The home key is detected through ACTION_CLOSE_SYSTEM_DIALOGS, and onHomePressed
        // records the press.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ReceiverRegistry.register(this, homeWatcher, intentFilter);
        // The listener is set after registration, and onHomePressed then receives each detected
        // press.
        homeWatcher.setListener(this);
    }


    /**
     * Shows the rippling image and hides the head symbol only when no refresh is needed and the
     * top24 subscription switch is on. Otherwise it shows the symbol, hides the image and stops
     * the ripple, so no animation keeps running on the hidden view.
     */
    private void updateBannerState() {
        if (!VipPayConfig.isRefreshNeeded() && RemoteSwitches.isTop24Sub()) {
            binding.rippleImage.setVisibility(View.VISIBLE);
            binding.headSymbol.setVisibility(View.GONE);
            binding.rippleImage.startRipple();
        } else {
            binding.headSymbol.setVisibility(View.VISIBLE);
            binding.rippleImage.setVisibility(View.GONE);
            binding.rippleImage.stopRipple();
        }
    }

    /**
     * Called on every resume; each call reloads the placement and delivers the results to
     * onCrownLoaded.
     */
    private void showCrownAd() {
        if (crownLoader == null) {
            crownLoader = new ServerAdLoader(this, "pdf_pro_home_crown",
                    1042, "pdf_pro_home_crown", this::onCrownLoaded);
        }
        crownLoader.load();
    }

    /**
     * A null list leaves the crown view as it is, while an empty list or a first entry with no
     * background hides it. Only the first entry is used. The finishing and destroyed check runs
     * before the image load starts with this activity.
     */
    private void onCrownLoaded(List<AdInfo> list, boolean fromSDK) {
        if (list == null) {
            return;
        }

        if (list.size() == 0 || TextUtils.isEmpty(list.get(0).background)) {
            binding.crownView.setVisibility(View.GONE);
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        AdInfo adInfo = list.get(0);
        ImageLoader.loadUrlWithListener(this, adInfo.background, binding.crownView, new RequestListener<Drawable>() {


            // Returning false leaves failure handling to the image loader, and crownView keeps its
            // earlier visibility.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                return false;
            }

            // The view is shown, made clickable and reported as shown only after the image is
            // ready, so an image that fails is never counted as a show. Returning false lets the
            // loader still put the drawable on crownView.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                binding.crownView.setVisibility(View.VISIBLE);
                binding.crownView.setOnClickListener(v -> {
                    onCrownClick(adInfo, v);
                });
                PromotionReporter.reportShow("recent", "home_crown", "", adInfo);
                return false;
            }

            // Builds a request tagged with the crown placement. Click tracking and the click
            // report run only when the request exists and handleClick returns true.
            private void onCrownClick(AdInfo adInfo, View v) {
                AdRequest<AdInfo> adRequest = new AdRequest.Builder()
                        .setTag("pdf_pro_home_crown")
                        .build(MainActivity.this);

                if (adRequest != null && adRequest.handleClick(MainActivity.this, adInfo)) {
                    TrackingUtil.tracking(adInfo.click_tracking_url, adInfo);
                    PromotionReporter.reportClick("recent", "home_crown", "", adInfo);
                }
            }
        });
    }

    /**
     * The red dot stays visible until the tab-manage page has been opened from it. With a
     * non-empty session id the user info is loaded and passed to loadAvatar; with none, the
     * default avatar drawable is set directly.
     */
    private void refreshUserAvatar() {
        binding.redDot.setDotVisible((!TemporaryPrefs.isEditorTabRedDotShown(MainActivity.this)));
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            String username = AppPreferences.getInstance().getAccountName();
            UserInfoManager.getInstance().loadUserInfo(this::loadAvatar, username);
        } else if (binding != null) {
            binding.avatarView.setVisibility(View.VISIBLE);
            binding.avatarPlaceholder.setVisibility(View.GONE);
            binding.avatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * Ignores a null item or a missing binding. An empty picture URL shows the animated
     * placeholder. Otherwise a square bitmap of 24 dp is requested, which is 72 px at a density of
     * 3, and the placeholder is shown if loading fails.
     */
    private void loadAvatar(UserInfoItem item) {
        if (item == null || this.binding == null) return;
        String picUrl = item.getPic();
        Runnable showDefault = this::showDefaultAvatar;
        if (TextUtils.isEmpty(picUrl)) {
            showDefault.run();
        } else {
            this.binding.avatarView.setVisibility(View.VISIBLE);
            this.binding.avatarPlaceholder.setVisibility(View.GONE);

            int size = DisplayUtil.dpToPxInt(this, 24);
            ImageLoader.loadBitmap(this, picUrl, ImageLoader.defaultOptions().override(size), new CustomTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    MainActivity.this.binding.avatarView.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    showDefault.run();
                }
            });
        }
    }

    /**
     * Swaps the image view for the placeholder and starts its animation.
     */
    private void showDefaultAvatar() {
        binding.avatarPlaceholder.setVisibility(View.VISIBLE);
        binding.avatarView.setVisibility(View.GONE);
        binding.avatarPlaceholder.playAnimation();
    }

    /**
     * Opens the feedback page with source feedback_popups and logs the click with that same tag as
     * item and refer.
     */
    private void onFeedbackClick(View v) {
        AboutFeedBackProblemActivity.startFeedback(MainActivity.this, null, "feedback_popups");
        Bundle args = new Bundle();
        args.putString("item", "feedback_popups");
        args.putString("refer", "feedback_popups");
        args.putString("action", "click");
        Analytics.trackEvent("feedback_ops", args);
    }

    /**
     * Set on every tab view in initView.
     */
    private static boolean onTabLongClick(View v) {
        // 消费长按事件
        return true;
    }

    /**
     * User group s1 gets the fixed four-cell grid in container, and any other group gets the
     * scrolling row. Exactly one of the two views is visible afterwards.
     */
    private void updateHomeLayout() {
        List<HomeTopButtons.TopButton> buttons = HomeTopButtons.loadTopButtons();

        if (HomeTopButtons.getUserGroup().equals("s1")) {// 4 个入口,带背景
            binding.scrollView.setVisibility(View.GONE);
            binding.container.setVisibility(View.VISIBLE);
            fillFixedGrid(buttons);
        } else {
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.container.setVisibility(View.GONE);
            showRecentList(buttons);
        }
    }

    /**
     * Fills the scroll view with one cell per button. firstMenuKey works as a one-shot flag: when
     * it is set, it is cleared and auto-scroll starts, so auto-scroll runs once each time the flag
     * is set.
     */
    private void showRecentList(List<HomeTopButtons.TopButton> buttons) {
        binding.scrollView.populate(buttons, button -> createItemView(buttons, button));
        if (PrefsManager.getInstance().getBoolean(AppPrefs.firstMenuKey, false)) {
            PrefsManager.getInstance().putBoolean(AppPrefs.firstMenuKey, false);
            binding.scrollView.startAutoScrollDefault(true);
        }
    }

    /**
     * Cells get a fixed width only when count times dp_6 plus two dp_16 margins is less than the
     * screen width. That width splits the screen minus the margins evenly. For example, if dp_6
     * and dp_16 resolve to 18 and 48 px, five buttons on a 1080 px screen need 5*18+96 = 186 px,
     * which is under 1080, so each cell gets (1080-96)/5 = 196 px.
     */
    private View createItemView(List<HomeTopButtons.TopButton> buttons, HomeTopButtons.TopButton button) {
        LayoutInflater inflater = LayoutInflater.from(binding.scrollView.getContext());

        float cellPadding = ResourceUtils.getDimension2(R.dimen.dp_6);
        float margin = ResourceUtils.getDimension2(R.dimen.dp_16);
        int screenWidth = DisplayUtil.getScreenWidth(ContextHolder.getContext());
        int count = buttons.size();
        float expectedTotalWidth = (count * cellPadding) + (2 * margin);
        float cellWidth = (screenWidth - (2 * margin)) / count;
        boolean fixedWidth = expectedTotalWidth < screenWidth;

        View view = inflater.inflate(R.layout.item_for_scroll_view, binding.scrollView, false);
        // Clicks go through onItemClick, which checks the storage permission first.
        view.setOnClickListener(v -> onItemClick(button, v));
        if (fixedWidth) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = (int) cellWidth;
                view.setLayoutParams(params);
            }
        }

        TextView title = view.findViewById(R.id.text_title);
        title.setText(button.getText());

        ImageView imageView = view.findViewById(R.id.img_card);
        // Only icon URLs that start with http are loaded remotely, with the bundled icon as
        // placeholder; a null URL or any other value uses the bundled icon.
        if (button.getIconUrl() == null || !button.getIconUrl().startsWith("http")) {
            imageView.setImageResource(button.getIconRes());
        } else {
            ImageLoader.loadUrlWithPlaceholder(binding.scrollView.getContext(), button.getIconUrl(), imageView, button.getIconRes());

        }

        View root = view.findViewById(R.id.root);
        root.setBackground(button.getIcon());
        root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        view.findViewById(R.id.img_vip).setVisibility(button.isVip() ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Buttons without a listener are ignored; with the permission granted, the click runs at once
     * on the tapped view.
     */
    private void onItemClick(HomeTopButtons.TopButton button, View view) {
        final View.OnClickListener click = button.getClickListener();
        if (click == null) return;

        // When hasStoragePermission() is false the click goes through runClickNow. Otherwise it runs at once.
        if (!hasStoragePermission()) {
            requestStoragePermission(() -> invokeClick(click, view));
        } else {
            click.onClick(view);
        }
    }

    /**
     * Because this method is static, the deferred lambda that calls it captures only the listener
     * and the view.
     */
    private static void invokeClick(View.OnClickListener click, View view) {
        click.onClick(view);
    }

    /**
     * Always builds exactly four cells, so buttons must hold at least four entries; with fewer,
     * buttons.get(i) throws IndexOutOfBoundsException. Each cell is appended to container.
     */
    private void fillFixedGrid(List<HomeTopButtons.TopButton> buttons) {
        for (int i = 0; i < 4; i++) {
            LayoutInflater inflater = LayoutInflater.from(binding.container.getContext());

            View view = inflater.inflate(R.layout.item_for_scroll_view, binding.container, false);
            final int index = i;
            view.setOnClickListener(v -> onHomeItemClick(buttons, index, v));

            View root = view.findViewById(R.id.root);
            ImageView img = view.findViewById(R.id.img_card_bg);

            ConstraintLayout.LayoutParams rootLp = (ConstraintLayout.LayoutParams) root.getLayoutParams();
            ConstraintLayout.LayoutParams imgLp = (ConstraintLayout.LayoutParams) img.getLayoutParams();


            // Cell width is a quarter of the display width minus 8 dp. Root height is the width
            // divided by 0.6857143, and the background image gets h1 = width/1.2 as its width and
            // h1/0.78431374 as its height. For example, a 1080 px display at 3 px per dp gives w =
            // (1080-24)/4 = 264, h = 385, h1 = 220 and w1 = 280 after truncation.
            float w = (DisplayUtil.getDisplayWidth(this) - DisplayUtil.dpToPx(this, 8f)) / 4f;
            float h = w / 0.6857143f;
            float h1 = w / 1.2f;
            float w1 = h1 / 0.78431374f;

            rootLp.width = (int) w;
            rootLp.height = (int) h;
            imgLp.width = (int) h1;
            imgLp.height = (int) w1;

            root.setLayoutParams(rootLp);
            img.setLayoutParams(imgLp);


            TextView title = view.findViewById(R.id.text_title);
            title.setText(buttons.get(i).getText());

            ImageView imageView = view.findViewById(R.id.img_card);
            if (buttons.get(i).getIconUrl() == null || !buttons.get(i).getIconUrl().startsWith("http")) {
                imageView.setImageResource(buttons.get(i).getIconRes());
            } else {
                ImageLoader.loadUrlWithPlaceholder(binding.container.getContext(), buttons.get(i).getIconUrl(), imageView, buttons.get(i).getIconRes());
            }


            root.setBackground(buttons.get(i).getIcon());
            root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            view.findViewById(R.id.img_vip).setVisibility(buttons.get(i).isVip() ? View.VISIBLE : View.GONE);

            binding.container.addView(view);
        }
    }


    /**
     * The listener is read by index, so position must be a valid index into buttons. The entry
     * type is compared with the type_s2 and type_list string resources.
     */
    private void onHomeItemClick(final List<HomeTopButtons.TopButton> buttons, int position, final View view) {
        final View.OnClickListener click = buttons.get(position).getClickListener();
        if (click == null) return;
        String entryType = HomeTopButtons.getEntryType();
        boolean isS2 = entryType.equals(ResourceUtils.getString(R.string.type_s2));
        boolean isList = entryType.equals(ResourceUtils.getString(R.string.type_list));
        boolean isCnUser = isS2 || isList;
        // Entry types s2 and list always run the click at once, whatever hasStoragePermission() returns.
        if (hasStoragePermission() || isCnUser) {
            click.onClick(view);
        } else {
            requestStoragePermission(() -> runClick(click, view));
        }
    }


    /**
     * Because this method is static, the deferred lambda passed to requestStoragePermission
     * captures only the listener and the view.
     */
    private static void runClick(View.OnClickListener click, View view) {
        click.onClick(view);
    }

    /**
     * Tells the base activity that this screen does not use full-screen mode.
     */
    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Sets the content view and creates binding; every other use of binding depends on this call.
     */
    @Override
    protected void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
    }

    /**
     * Order matters here. The presenter is registered as a lifecycle observer before the pages are
     * built, and the pages exist before the adapter is created. The tab listener is added before
     * the mediator attaches, so the initial selection reaches it and isFirstTabSelect suppresses
     * its logging. setupTasks runs last.
     */
    @Override
    protected void initView() {
        MainPresenter presenter = new MainPresenter(this);
        getLifecycle().addObserver(presenter);

        binding.setPresenter(presenter);

        final TabIconManager instance = TabIconManager.INSTANCE;
        // Stored so that the first refreshTabs on resume sees an unchanged order and keeps these
        // fragments, unless the slide preference is above 3.
        lastTabKey = instance.getOrderString();

        List<TabIcon> tabIcons = instance.getAllTabs();
        for (TabIcon tab : tabIcons) {
            Fragment fragment = createTabFragment(tab.getId());
            if (fragment != null) {
                fragments.add(fragment);
            }
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every tab page stays created once it has
        // been built. ViewPager2 rejects a limit of 0, so at least one tab must exist.
        binding.viewPager.setOffscreenPageLimit(binding.viewPager.getAdapter().getItemCount());
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The close icon is shown only when the app is not restricted and the config reader is
        // enabled; otherwise it keeps its layout visibility.
        if (!AppFlags.restricted && ConfigReader.INSTANCE.isEnabled()) {
            binding.closeIcon.setVisibility(View.VISIBLE);
        }

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) return;
                updateTabText(tab, true);

                int position = tab.getPosition();
                if (binding != null && binding.getPresenter() != null) {
                    // animateBottomBar runs before selectedTabPosition is updated, because it
                    // compares the new tab with the old one.
                    animateBottomBar(position);
                    selectedTabPosition = position;
                }

                // The first selection returns here, after the text and animation updates, so only
                // later selections are logged.
                if (isFirstTabSelect) {
                    isFirstTabSelect = false;
                    return;
                }

                // The log label comes from the tab type at this position, using the same ids as
                // createTabFragment; an unknown type logs nothing.
                int tabType = instance.getOrderAt(position);
                String label = null;
                switch (tabType) {
                    case 1:
                        // 最新文件
                        label = "recent_btn";
                        break;
                    case 2:
                        // 全部文件
                        label = "all_files_btn";
                        break;
                    case 3:
                        // 已加星标
                        label = "starred_btn";
                        break;
                    case 4:
                        // Google Drive
                        label = "google_driver_btn";
                        break;
                    default:
                        break;
                }
                if (label != null) {
                    MainPageEvents.logMainPageClick(label);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabText(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                updateTabText(tab, true);
            }

            /**
             * 选中时显示第一个标签文字，否则显示第二个
             * @param tab
             * @param isSelected
             */
            private void updateTabText(TabLayout.Tab tab, boolean isSelected) {

                if (tab == null) return;

                View view = tab.getCustomView();
                if (view == null) return;

                TextView textView = (TextView) view.findViewById(R.id.tv_tab_label_one);
                TextView textViewBold = (TextView) view.findViewById(R.id.tv_tab_label_two);

                if (isSelected) {
                    textView.setVisibility(View.VISIBLE);
                    textViewBold.setVisibility(View.INVISIBLE);
                } else {
                    textViewBold.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                }
            }
        });


        // attach creates one tab per adapter item and calls bindTabView for each of them.
        tabMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> bindTabView(tab, position));

        tabMediator.attach();

        // Long-click listeners are set on the tabs that exist right after attach.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setOnLongClickListener(MainActivity::onTabLongClick);
            }
        }


        // Turns off the comment dialog flag and counts this entry to the home screen.
        AppPreferences.getInstance().setShowCommentDialog(false);
        AppPreferences.getInstance().incrementEnterHomeCount();

        // A handled notification intent skips routeLaunch, and so does a recreation from saved
        // state.
        boolean _needReuse = handleNotifyIntent(getIntent());
        if (!_needReuse) {
            if (!restoredFromSavedState) {
                presenter.routeLaunch();
            }
        }

        updateHomeLayout();

        binding.redDot.setImageDrawable(ResourceUtils.getDrawable(R.drawable.editor_main_tab_red_dot_layer));
        // The click marks the red dot as seen, which refreshUserAvatar reads on the next resume,
        // and then opens the tab-manage page with referrer extras.
        binding.redDot.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                TemporaryPrefs.setEditorTabRedDotShown(MainActivity.this, true);
                ARouter.getInstance().build("/activity/editor/tab").withString("pdf_refer", "main_home")
                        .withString("pdf_refer_detail", "search_list")
                        .navigation(ContextHolder.getContext());
                Analytics.track("tab_manage_btn");

                MainPageEvents.logMainPageClick("tab_more");
            }
        });

        //初始化整个引导任务队列
        setupTasks();
    }


    /**
     * Handles a deep link passed on by the splash screen. When splash_intent_action is VIEW, the
     * last path segment of the URI selects editor, sign, scan or convert. The action extra is
     * removed only for a recognised segment, so a handled link does not repeat on the next
     * onStart. A null URI or an unknown segment leaves the extra in place, and it is checked again
     * on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if ("android.intent.action.VIEW".equals(getIntent().getStringExtra("splash_intent_action"))) {
            Uri uri = getIntent().getParcelableExtra("splash_intent_data");
            if (uri == null) {
                return;
            }
            boolean isDealt = false;
            String extra = uri.getLastPathSegment();
            if ("editor".equals(extra)) {
                isDealt = true;
                ToolDocumentActivity.startRecent(getResources().getString(R.string.pdf_tool_edit), extra);
            } else if ("sign".equals(extra)) {
                isDealt = true;
                ToolDocumentActivity.startRecent(getResources().getString(R.string.home_menu_sign), extra);
            } else if ("scan".equals(extra)) {
                isDealt = true;
                // Scan opens the picture chooser for a result with request code 3.
                ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                        .withInt("scan_fragment", 2)
                        .withBoolean("_allow_ins_ad", true)
                        .navigation(this, 3);
            } else if ("convert".equals(extra)) {
                DocumentListActivity.launch(2, "deeplink", "convert");
                isDealt = true;
            }
            if (isDealt) {
                getIntent().removeExtra("splash_intent_action");
            }

        }
    }

    /**
     * restoredFromSavedState is set before super.onCreate runs; initView reads it to decide
     * whether to call routeLaunch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Activity.onCreate(this);
        if (savedInstanceState != null) {
            boolean value = savedInstanceState.getBoolean("SAVED_INSTANCE_asasSTATE");
            this.restoredFromSavedState = value;
        }

        super.onCreate(savedInstanceState);
        ((BaseApplication) ContextHolder.getApplication()).setMainDestroy(false);

        // Registered here and unregistered in onDestroy through unregisterReceivers.
        registerReceivers();

        MainPageEvents.logMainPageShow("main_page");
    }

    /**
     * Each resume clears the picked pictures and refreshes the screen state. refreshTabs must run
     * before restoreTabFragment, because the second searches the fragments list that the first may
     * have rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();

        PictureManager.getInstance().clear();
        PictureManager.getInstance().clearPaths();

        updateBannerState();
        refreshUserAvatar();
        setupAnimatorButton();
        refreshTabs();
        restoreTabFragment();
        AccountCloudHelper.resetCloudDownloadStatus();
        refreshTasks();
        showCrownAd();
    }


    /**
     * Forwards every result to all fragments held by the manager. It then sends
     * ActivityResultEvent for request 10009 and shows a save toast when request 11 returns
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 10009) {
            dispatchEvent(ActivityResultEvent.class);
        }

        if (resultCode == RESULT_OK && requestCode == 11) {
            ToastUtils.showToast(this, getString(R.string.pdf_yida_fontfile_save_success));
        }
    }

    /**
     * Database teardown and unregistering run after super.onDestroy. The app-level destroyed flag
     * and mainActive are set last.
     */
    @Override
    protected void onDestroy() {
        TopBarObserver.getInstance().unregister(this);

        super.onDestroy();
        DatabaseManager.getInstance().destroy();

        unregisterReceivers();

        if (tabMediator != null) {
            tabMediator.detach();
        }
        ((BaseApplication) ContextHolder.getApplication()).setMainDestroy(true);
        AppPrefs.mainActive = false;
    }


    /**
     * setIntent makes later getIntent calls, such as the one in onStart, see the new intent. The
     * presenter event is sent before the null check. The return value of handleNotifyIntent is not
     * used here. The home-entry count goes up only when the presenter reports an external-file
     * extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ((BaseApplication) ContextHolder.getApplication()).setMainDestroy(false);
        dispatchEvent(NewIntentEvent.class);

        if (intent == null) {
            return;
        }

        handleNotifyIntent(intent);

        boolean externalFile = binding.getPresenter().hasExternalFileExtra();
        if (externalFile) {
            AppPreferences.getInstance().incrementEnterHomeCount();
        }
    }


    /**
     * Writes the marker that onCreate reads, plus the current page index.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SAVED_INSTANCE_asasSTATE", true);
        if (binding != null && binding.viewPager != null) {
            outState.putInt(fragmentFlagKey, binding.viewPager.getCurrentItem());
        }
    }

    /**
     * Restores the page saved under fragmentFlagKey, or the first page if none was saved.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


        if (binding != null && binding.viewPager != null) {
            binding.viewPager.setCurrentItem(savedInstanceState.getInt(fragmentFlagKey, 0));
        }


    }

    /**
     * Slides the fab by twice its height: tab types 1 to 3 show it and other types hide it, and
     * presenter.loading records that it is shown. For example, going from type 4 to type 1 slides
     * it from 2×height to 0 and sets loading when the animation starts. Going from 1 to 4 slides
     * it out and clears loading when the animation ends. A move between types 1 to 3 while loading
     * is already true does nothing.
     */
    private void animateBottomBar(int currentPosition) {
        final MainPresenter presenter = binding.getPresenter();
        final TabIconManager manager = TabIconManager.INSTANCE;
        final int tab = manager.getOrderAt(currentPosition);
        final int oldSelectedTab = manager.getOrderAt(selectedTabPosition);
        final boolean oldNeedCenter = oldSelectedTab == 1 || oldSelectedTab == 2 || oldSelectedTab == 3;
        final boolean needCenter = tab == 1 || tab == 2 || tab == 3;
        if (oldNeedCenter && needCenter && presenter.loading.get()) {
            return;
        }
        // True when the new tab needs the fab and it is not already marked as shown.
        final boolean startLoading = needCenter && (!oldNeedCenter || !presenter.loading.get());

        float start = startLoading ? binding.fab.getHeight() * 2 : 0;
        float end = startLoading ? 0 : binding.fab.getHeight() * 2;
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(300);
        // loading becomes true at the start of a slide-in but false only at the end of a
        // slide-out.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (startLoading) {
                    presenter.loading.set(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (!startLoading) {
                    presenter.loading.set(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.fab.startAnimation(animation);
    }


    /**
     * Acts only on the first page, when the online guide config enables the home free trial and
     * the user is neither premium nor VIP; it then reads the trial model's free-trial flag.
     */
    public void checkFreeTrial() {
        if (binding != null && binding.viewPager.getCurrentItem() == 0 &&
                PelviBexManager.getInstance().getOnlineConfig(PdfEditorGuideModel.class).isShowHomeFreeTrial()) {
            if (!AppPreferences.getInstance().isPremium() && !MembershipUtils.isVipActive()) {
                PelviBexManager.getInstance().getConfig(TrialModel.class).ismSkuFreeTrial();
            }
        }
    }


}
