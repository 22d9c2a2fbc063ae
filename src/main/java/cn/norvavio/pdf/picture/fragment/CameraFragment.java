/*
 * Hosts the document-scanning camera screen. It shows a ViewPager2 of single-page and multi-page
 * camera mode fragments with a tab bar bound to it, and a CameraPresenter that opens and closes
 * the camera and counts captured pages. Captured images are held in two shared stores: a
 * per-activity EditableImageList from ViewModelCache and the PictureManager singleton. gotoAdjust,
 * gotoEditor and finishWithResult first merge the cached list into PictureManager and then clear
 * the cache. Results from the editor (request 1024) and from the adjust screen are reconciled back
 * into PictureManager by path. Leaving goes through shouldConfirmBack, an optional confirmation
 * dialog and an optional interstitial ad before the activity finishes.
 */
package cn.norvavio.pdf.picture.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.business.arouter.service.IAdSceneInterstitial;
import cn.norvavio.business.editor.AdBillingManager;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.EditableImageList;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.push.PageConfig;
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.VipTrialUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norvavio.overseaad.s2s.util.KThreadUtil;

import ad.scene.AdScene;
import ad.scene.InterstitialScene;
import app.analytics.Analytics;
import app.picture.binding.CameraBaseBinding;
import app.camera.CameraPresenter;
import ui.camera.BaseCameraFragment;
import ui.camera.CameraModeFragment;
import app.context.ContextHolder;
import app.dialog.InputAlertDialog;
import app.log.FileUtils;
import gallery.ScanGuideDialog;
import app.permission.ListenerAdapter;
import storage4.AppPrefs;
import app.scan.ImageSaveUtils;
import app.scan.PictureManager;
import app.scan.ViewModelCache;
import app.scan.core.ScanFileManager;
import app.scan.core.ScanTracker;
import service.router.ServiceRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Route(path = "/picture/CameraFragment")
public class CameraFragment extends BaseFragment<CameraBaseBinding> {

    /**
     * Request code for the adjust screen opened by gotoAdjust; onActivityResult reads its list
     * from the "_change_list" extra, while the editor's request 1024 uses "SCAN_PATH".
     */
    private final int REQUEST_CODE_ADJUST = 1023;
    /**
     * Created in onViewCreated, so it is null before then; onResume and onPause guard on it.
     */
    private CameraPresenter cameraPresenter;
    /**
     * Set by gotoAllPictures and reset on the next onResume.
     */
    private boolean fromAllPictures;

    /**
     * Scan-exit interstitial kept by loadInterstitialAd, shown by showAdThenExit, and released and
     * nulled by destroyInterstitialAd.
     */
    private InterstitialScene interstitialAd;//全局插屏广告

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Autowired(name = "fragment_from")
    public String from;

    @Autowired(name = "param_scan_sign_path")
    public String signSavePath;

    /**
     * Checked only in onCreate; when false no interstitial is requested, so showAdThenExit
     * finishes directly.
     */
    @Autowired(name = "_allow_ins_ad")
    public boolean allowInsAd = false;

    /**
     * Either this flag or extractSign makes isSingleMode true, which keeps only the single-page
     * tab and disables switchMode and the guide dialog.
     */
    @Autowired(name = "params_single_take_pic")
    public boolean singleTakePic = false;

    /**
     * Defaults to true, so unless the caller passes false the screen starts in single mode.
     */
    @Autowired(name = "params_extract_sign")
    public boolean extractSign = true;//单页拍摄签名

    //新手引导对话框用到
    @Autowired(name = "first_launch_config")
    public RemoteConfigBase config;

    //拍照页Fragment
    private final List<BaseCameraFragment<ViewDataBinding>> pageFragments = new ArrayList<>();

    /**
     * Colors the bars with the bottom bar color and then hides them, so the camera preview is full
     * screen.
     */
    @Override
    protected void configureImmersionBar(@NonNull ImmersionBar bar) {
        bar.barColor(getBottomBarColor()).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_camera_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_camera_dialog_message);
    }

    @Override
    protected int getBottomBarColor() {
        return R.color.black;
    }

    @Override
    protected boolean shouldConfirmBack() {
        // True when captures are pending in either the activity's cached list or PictureManager;
        // handleExit then asks for confirmation instead of leaving at once.
        return !ViewModelCache.getInstance().get(getActivity(), CameraFragment.class).isEmpty() || PictureManager.getInstance().getCount() > 0;
    }

    /**
     * closeType 2 hands the captures to the adjust screen. Any other value, such as the 1 used by
     * the clear-cache broadcast and by onLeaveConfirmed, deletes each captured file, rescans its
     * path, and empties the cache and both PictureManager lists.
     */
    @Override
    public void onResultAction(int closeType) {
        final EditableImageList imageList = ViewModelCache.getInstance().get(getActivity(), CameraFragment.class);
        if (closeType == 2) {//拍摄完成
            gotoAdjust(imageList);
        } else {//取消拍摄
            for (EditRecord image : imageList.getPictures()) {
                // Null entries in the cached list are skipped.
                if (image != null) {
                    final String path = image.getPath();
                    FileUtils.deleteFile(path);
                    ImageSaveUtils.scanMediaFile(path);
                }
            }
            ViewModelCache.getInstance().clearState(imageList);
            PictureManager.getInstance().clear();
            PictureManager.getInstance().clearPaths();
        }
    }

    @Override
    protected void showExitDialog() {
        // Without an attached activity no dialog is shown. In the dialog, cancel only dismisses,
        // while the negative button leads to onLeaveConfirmed.
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        new InputAlertDialog(activity)
                .setTitleRes(R.string.pdf_scan_sage_title)
                .setMessageRes(R.string.pdf_scan_sage_message)
                .setPositiveButton2(android.R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> onLeaveConfirmed(dialog, which))
                .show();
    }

    /**
     * Back presses use the same confirm-or-exit path as the close button.
     */
    public void onBackRequested() {
        handleExit();
    }

    /**
     * Merges the cached captures into PictureManager, wraps each record's origin path as a scan
     * item, and opens the adjust screen for a result with REQUEST_CODE_ADJUST. If PictureManager
     * holds no pictures, no screen opens.
     */
    public void gotoAdjust(EditableImageList imageList) {
        PictureManager.getInstance().addPictures(imageList.getPictures());
        ArrayList<EditRecord> editedItem = new ArrayList<>();
        editedItem.addAll(PictureManager.getInstance().getPictures());
        // Presized to the record count, because exactly one scan item is added per record.
        ArrayList<Object> editedItems = new ArrayList<>(editedItem.size());
        for (EditRecord item : editedItem) {
            Object scanItem = ScanFileManager.createScanItem(item.getOriginPath());
            editedItems.add(scanItem);
        }
        if (!editedItems.isEmpty()) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/picture/scaner/AdjustPictureActivity")
                    .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    .withSerializable("edited_path", editedItems)
                    .withString("fragment_tag", "")
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail)
                    .navigation(getActivity(), REQUEST_CODE_ADJUST);
        }
        // The cache is cleared even when nothing was opened, because its pictures have already
        // been merged into PictureManager.
        ViewModelCache.getInstance().clearState(imageList);
    }

    /**
     * 处理拍、编、调后图片更新
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing Intent exits the screen in signature-extraction mode. In
        // any other mode it leaves the captures as they are.
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (isExtractSign()) {
                showAdThenExit();
            }
            return;
        }
        ArrayList<String> editedList = null;
        // 1024 is the editor request from gotoEditor. The list stays null for any other request
        // code.
        if (requestCode == 1024) {
            editedList = data.getStringArrayListExtra("SCAN_PATH");
        } else if (requestCode == REQUEST_CODE_ADJUST) {
            editedList = data.getStringArrayListExtra("_change_list");
        }
        // An empty but non-null list means every page was removed. Single mode keeps the screen
        // unchanged, while multi mode discards all captures, restores the two tabs and refreshes
        // the counter. A null list falls through to syncPictureList, which clears the cached list.
        if (editedList != null && editedList.isEmpty()) {
            if (isSingleMode()) {
                return;
            } else {
                onResultAction(1);
                switchMode(false);
                updateSelectedCount();
                return;
            }
        }
        if (syncPictureList(editedList)) {
            //刷新缩略图
            updateSelectedCount();
        }
        // Saves the returned page index so a later gotoEditor reopens at that page; it is -1 when
        // the extra is missing.
        ensureArguments().putInt("_index",
                data.getIntExtra("_index", -1));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan-exit ad is requested up front only when the caller allowed it.
        if (allowInsAd) {
            loadInterstitialAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onViewCreated set up: the page-change callback, both local broadcast
        // receivers and the tab bar's link to the pager.
        getBinding().viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ContextHolder.getContext()).unregisterReceiver(this.deleteCacheReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ContextHolder.getContext()).unregisterReceiver(this.clearCacheReceiver);
        getBinding().tabLayout.detachViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraPresenter != null) {
            // The camera is reopened on every resume, pairing with closeCamera in onPause.
            cameraPresenter.openCamera();
            //开启相机
            int totalPages = cameraPresenter.getTotalPageCount();
            if (fromAllPictures) {
                fromAllPictures = false;
            }
            // If pages already exist while the presenter is in single mode and two tabs are
            // showing, switchMode(true) is called.
            if (cameraPresenter.isSingleMode() && totalPages > 0 && pageFragments.size() > 1) {
                switchMode(true);
            }
        }
        // Reports the scan page view on every resume, not just the first.
        reportItemShown("scan_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any toast still pending so it does not outlive the screen.
        ToastUtil.cancel();
        if (cameraPresenter != null) {
            cameraPresenter.closeCamera();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created first because the guide dialog, the view pager and the counter
        // refresh below all read it, through the binding or the field.
        cameraPresenter = new CameraPresenter(this, getBinding());
        getBinding().setPresenter(cameraPresenter);
        //tab栏需要添加paddingTop遮挡住状态栏区域
        int statueBraHeight = -1;
        // The status bar height comes from the platform dimen resource; if the lookup fails the
        // value stays -1 and is used as is below.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statueBraHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding().tabBarContainer.getLayoutParams();
        // Example: with a 24px status bar and dpToPxInt returning 168 for 56dp, the bar is 192px
        // tall with 24px top padding, so the tabs sit below the status bar.
        layoutParams.height = DisplayUtil.dpToPxInt(getContext(), 56) + statueBraHeight;
        getBinding().tabBarContainer.setLayoutParams(layoutParams);
        getBinding().tabBarContainer.setPadding(0, statueBraHeight, 0, 0);

        showGuideDialog();
        initViewPager();

        // 删除拍摄照片、edit页返回清除拍摄照片
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ContextHolder.getContext())
                .registerReceiver(deleteCacheReceiver, new IntentFilter("action_delete_cache"));
        // action_delete_cache removes one picture by path and action_clear_cache discards all
        // captures; onDestroy unregisters both.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ContextHolder.getContext())
                .registerReceiver(clearCacheReceiver, new IntentFilter("action_clear_cache"));

        // Pictures passed in under SCAN_PATH seed PictureManager; a missing or empty list clears
        // the cached list and returns true, so the counter is still refreshed.
        Bundle args = ensureArguments();
        if (syncPictureList(args.getStringArrayList("SCAN_PATH"))) {
            //刷新缩略图
            updateSelectedCount();
        }
    }

    /**
     * Removes only the first PictureManager record whose origin path equals the broadcast "_path";
     * if none matches, nothing is removed. It takes the entry out of the list returned by
     * getPictures and does not refresh the counter.
     */
    private final BroadcastReceiver deleteCacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("_path");
            List<EditRecord> pictures = PictureManager.getInstance().getPictures();
            int deletePosition = -1;
            for (int i = 0; i < pictures.size(); i++) {
                EditRecord record = pictures.get(i);
                if (TextUtils.equals(record.getOriginPath(), path)) {
                    deletePosition = i;
                    break;
                }
            }
            if (deletePosition >= 0) {
                pictures.remove(deletePosition);
            }
        }
    };

    /**
     * Treated as a cancel: onResultAction(1) deletes every captured file and clears both stores.
     */
    private final BroadcastReceiver clearCacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onResultAction(1);
        }
    };

    /**
     * Sends a scan_ops click event tagged with refer and the given item name.
     */
    public void reportItemClick(String detail) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", detail);
        Analytics.trackEvent("scan_ops", bundle);
    }

    /**
     * The show counterpart of reportItemClick; onResume uses it with "scan_page".
     */
    public void reportItemShown(String detail) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", detail);
        Analytics.trackEvent("scan_ops", bundle);
    }

    public void updateSelectedCount() {
        // With no pages, the thumbnail host, count and title are hidden and the back icon is
        // shown; otherwise the reverse happens and the count is written into thumbNum. This needs
        // cameraPresenter and binding, so it is only valid after onViewCreated.
        if (cameraPresenter.getTotalPageCount() <= 0) {
            binding.cameraTextureHost.setVisibility(View.GONE);
            binding.thumbNum.setVisibility(View.GONE);
            binding.cameraBackIcon.setVisibility(View.VISIBLE);
            binding.topBarTitle.setVisibility(View.GONE);
        } else {
            binding.cameraTextureHost.setVisibility(View.VISIBLE);
            binding.thumbNum.setVisibility(View.VISIBLE);
            binding.cameraBackIcon.setVisibility(View.GONE);
            binding.topBarTitle.setVisibility(View.VISIBLE);
            binding.thumbNum.setText(String.valueOf(cameraPresenter.getTotalPageCount()));
        }
    }

    /**
     * Reads the page index saved by the last onActivityResult (-1 if none), merges the cached
     * captures into PictureManager, and opens the editor with all its paths for request 1024. The
     * refer detail comes from the presenter's current mode, not from isSingleMode.
     */
    public void gotoEditor() {
        Bundle args = ensureArguments();
        int editIndex = args.getInt("_index", -1);
        final EditableImageList imageList = ViewModelCache.getInstance().get(getActivity(), CameraFragment.class);
        PictureManager.getInstance().addPictures(imageList.getPictures());
        ArrayList<String> editedList = new ArrayList<>(PictureManager.getInstance().getPaths());
        ViewModelCache.getInstance().clearState(imageList);

        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/scanner/edit/EditActivity")
                .withStringArrayList("SCAN_PATH", editedList)
                .withInt("_index", editIndex)
                .withBoolean("params_extract_sign", extractSign)
                .withString("param_scan_sign_path", signSavePath)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", getBinding().getPresenter().isSingleMode() ? "add_scan_take_single" : "add_scan_take_multiple")
                .navigation(getActivity(), 1024);
    }

    /**
     * Sets fromAllPictures and opens the picture picker with no request code, asking for single
     * selection when isSingleMode is true.
     */
    public void gotoAllPictures() {
        fromAllPictures = true;
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                .withString("_from_pic_editor", "_from_pic_scan")
                .withString("pdf_refer", "main_add_photo")
                .withBoolean("_to_pic_editor", true)
                .withBoolean("params_extract_sign", extractSign)
                .withString("param_scan_sign_path", signSavePath)
                .withBoolean("_single_select", isSingleMode())
                .withString("_from_pic_editor", "_from_pic_scan")
                .navigation(getContext());
    }

    /**
     * Returns the captures to the calling activity as file URIs under "_select_pics" with
     * RESULT_OK, or RESULT_CANCELED when PictureManager has no paths, then finishes. Example: two
     * stored paths become two file URIs in the same order.
     */
    public void finishWithResult() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // 完成
        EditableImageList imageList =
                ViewModelCache.getInstance().get(getActivity(), CameraFragment.class);
        PictureManager.getInstance().addPictures(imageList.getPictures());
        ArrayList<String> changeList = new ArrayList<>(PictureManager.getInstance().getPaths());
        ViewModelCache.getInstance().clearState(imageList);
        //返回上一页，传入拍摄后图片
        if (changeList.size() > 0) {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            for (String path : changeList) {
                Uri uri = Uri.fromFile(new File(path));
                uriArrayList.add(uri);
            }
            Intent intent = new Intent().putParcelableArrayListExtra(
                    "_select_pics", uriArrayList);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    public void setCropCoordinate(float[] topLeftPoint) {
        // The float array is forwarded unchanged to the edge overlay view.
        binding.edgesView.setCoordinate(topLeftPoint);
    }

    @Override
    public boolean isFullScreen() {
        // Logs the manual close tap, then runs the confirm-or-exit flow and returns true in every
        // case.
        ScanTracker.getInstance().trackClick("scan_page_manual_close_btn", refer, referDetail);
        handleExit();
        return true;
    }

    public void updateSignIcon(boolean isSelected) {
        // When selected, the capture button shows the selected icon and the edge overlay is
        // visible; otherwise the normal icon returns and the overlay is hidden.
        if (isSelected) {
            binding.captureButton.setImageResource(R.drawable.scan_icon_camsanner_selected);
            binding.edgesView.setVisibility(View.VISIBLE);
        } else {
            binding.captureButton.setImageResource(R.drawable.scan_icon_camsanner_normal);
            binding.edgesView.setVisibility(View.GONE);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        // Single mode ignores the choice. With one tab, the captures are discarded and the two
        // tabs restored instead of leaving; with two tabs, the screen exits after an optional ad.
        if (isSingleMode()) {
            return;
        }
        if (pageFragments.size() <= 1) {
            onResultAction(1);
            switchMode(false);
            updateSelectedCount();
            return;
        }
        showAdThenExit();
    }

    private void loadInterstitialAd() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        // The scene is kept in interstitialAd even when it cannot show; an ad is requested only if
        // canShow is true. If the routed provider is missing or of another type, the field stays
        // null.
        IProvider interProvider = ServiceRouter.getInstance().getProvider("/ad/global/scene/interstitial");
        if (interProvider instanceof IAdSceneInterstitial) {
            InterstitialScene scanExit = ((IAdSceneInterstitial) interProvider).getScanExitScene();
            this.interstitialAd = scanExit;
            if (scanExit.canShow()) {
                AdScene.Listener listener = new AdScene.Listener() {
                    @Override
                    public void onLoad(String adName) {
                        // On load, sets the shared AppPrefs.syncEnabled flag and records the scene
                        // with AdBillingManager.
                        AppPrefs.syncEnabled = true;
                        AdBillingManager.INSTANCE.recordInsClose(scanExit.getScene());
                    }

                    @Override
                    public void onFail(String adName) {
                    }

                    @Override
                    public void onClose(String adName) {
                    }

                    @Override
                    public void onClick(String adName) {
                        // A click or tracking callback releases the ad and nulls the field, after
                        // which showAdThenExit finishes without showing an ad.
                        destroyInterstitialAd();
                    }

                    @Override
                    public void onTrack(String name, String ext) {
                        destroyInterstitialAd();
                    }
                };
                scanExit.requestAd(activity, listener);
            }
        }
    }

    private boolean hasConfig() {
        // A non-null injected config lets the guide flow run even when VipTrialUtils says not to
        // show the guide.
        return this.config != null;
    }

    /**
     * The page list is built only when empty, so a recreated view reuses the same fragments;
     * single mode gets only the single-page tab.
     */
    private void initViewPager() {
        //1. 创建Fragment
        if (pageFragments.isEmpty()) {
            pageFragments.add(CameraModeFragment.SingleCameraFragment.newInstance());
            if (!isSingleMode()) {
                pageFragments.add(CameraModeFragment.MultiCameraFragment.newInstance());
            }
        }
        //2. 配置ViewPager
        getBinding().viewPager.setOffscreenPageLimit(-1);
        // The adapter reads pageFragments live, so switchMode can replace the list and then notify
        // the adapter.
        getBinding().viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                return pageFragments.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pageFragments.get(position);
            }
        });
        //3. 配置tabBar:
        getBinding().tabLayout.setDefaultSelectIndex(0);
        getBinding().tabLayout.setCenterIndicator(0.5f);
        // The tabs are built from pageFragments, so the list must be filled before this call.
        initTabs();
        getBinding().tabLayout.initScroller();
    }

    private void onPageSelected(int position) {
        //CameraPresenter状态管理
        if (getBinding() != null && getBinding().getPresenter() != null && pageFragments.size() > position) {
            getBinding().getPresenter().setScanMode(pageFragments.get(position).getCameraType());
        }
        //子Fragment的可见性
        for (int index = 0; index < pageFragments.size(); index++) {
            final BaseCameraFragment<ViewDataBinding> pageFragment = pageFragments.get(index);
            // Fragments the adapter has not attached yet are skipped.
            if (!pageFragment.isAdded()) {
                continue;
            }
            if (index == position) {
                pageFragment.logVisible();
                // The mode is read after setScanMode above, so the report matches the page just
                // selected.
                reportModeShown(this.getBinding().getPresenter().isSingleMode());
            } else {
                pageFragment.logInvisible();
            }
        }
    }

    private void reportModeShown(boolean isSingle) {
        final Bundle bundle = new Bundle();
        bundle.putString("refer", this.refer);
        bundle.putString("action", "show");
        bundle.putString("item", isSingle ? "scan_page_single_mode_page" : "scan_page_multi_mode_page");
        Analytics.trackEvent("scan_ops", bundle);
    }

    /**
     * Type 0 is the single-page camera and type 1 the multi-page one. A toast names the mode only
     * when the presenter is not already in it, and then the selection is applied.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Indexes pageFragments with no bounds check, so the list must agree with the
            // adapter's item count whenever pages change.
            int type = pageFragments.get(position).getCameraType();
            if (type == 0) {
                if (!getBinding().getPresenter().isSingleMode()) {
                    ToastUtil.show(getContext(), R.string.pdf_camera_single_title);
                }
            } else if (type == 1) {
                if (!getBinding().getPresenter().isBatchMode()) {
                    ToastUtil.show(getContext(), R.string.pdf_camera_multi_title);
                }
            }
            CameraFragment.this.onPageSelected(position);
        }
    };

    private void showGuideDialog() {
        // Nothing happens in single mode or when the host is not a ChoosePictureActivity. The
        // activity's loading flag stops a second guide from being scheduled.
        if (isSingleMode()) {//单页拍摄不弹出
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePictureActivity) {
            ChoosePictureActivity ma = (ChoosePictureActivity) activity;
            if (ma.getLoading()) {
                return;
            }
            ma.setLoading(true);
            // After 200 ms, if VipTrialUtils asks for the guide or a config exists, either the
            // camera permission is requested directly (a PageConfig with showGuide off) or the
            // guide dialog is shown.
            getBinding().getRoot().postDelayed((new Runnable() {
                public void run() {
                    // The fragment may have been detached during the delay.
                    if (getActivity() == null) {
                        return;
                    }
                    if (VipTrialUtils.shouldShowGuide() || CameraFragment.this.hasConfig()) {
                        if (config instanceof PageConfig && !((PageConfig) config).getShowGuide()) {
                            requestCameraPermission();
                        } else {
                            ScanGuideDialog dialog = new ScanGuideDialog(getActivity(), refer);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnDismissListener((DialogInterface.OnDismissListener) (dialogInterface) -> {
                                    if (getActivity() != null) {
                                        ImmersionBar.with(CameraFragment.this)
                                            .hideBar(BarHide.FLAG_HIDE_BAR)
                                            .init();//恢复全屏
                                    }
                                // The permission request after dismissal happens only when a
                                // config exists, not when the guide was shown for the trial alone.
                                if (CameraFragment.this.hasConfig()) {
                                    requestCameraPermission();
                                }
                            });
                            dialog.show();
                            ma.setLoading(true);
                        }
                    }
                }
            }), 200);
        }
    }

    private void requestCameraPermission() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Returns at once when camera access is already granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，无需请求
                return;
        }
        String rationale = getString(R.string.pdf_picture_permission_scan);
        // The listener's onStart opens the camera, while onStop and onReset both leave through
        // showAdThenExit.
        requestPermissions(new PermissionRequest.Builder()
                .addPermission(Manifest.permission.CAMERA)
                .setTitle(rationale)
                .setRationale(rationale)
                .build(activity), new ListenerAdapter() {
            @Override
            public void onStart() {
                if (cameraPresenter != null) {
                    cameraPresenter.openCamera();
                }
            }

            @Override
            public void onStop() {
                showAdThenExit();
            }

            @Override
            public void onReset() {
                showAdThenExit();
            }
        });
    }

    /**
     * Makes PictureManager match changeList by origin path: records whose path is absent are
     * removed, and paths with no record are added as new EditRecords. It returns whether anything
     * changed. A null or empty list only clears the activity's cached list and returns true.
     * Example: records A and B with the list [B, C] remove A, add C, and return true.
     */
    private boolean syncPictureList(ArrayList<String> changeList) {
        boolean updated = false;
        if (changeList == null || changeList.isEmpty()) {
            ViewModelCache.getInstance().get(getActivity(), CameraFragment.class).clearPictures();
            updated = true;
            return updated;
        }
        //PictureManager的内容于changeList同步
        final List<EditRecord> pictures = PictureManager.getInstance().getPictures();
        List<Integer> removeIndex = new ArrayList<>(pictures.size());
        for (int index = 0; index < pictures.size(); index++) {
            EditRecord record = pictures.get(index);
            boolean exists = false;
            for (String path : changeList) {
                if (TextUtils.equals(path, record.getOriginPath())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                //clear cache
                PictureManager.getInstance().remove(record);
                removeIndex.add(index);
                updated |= true;
            }
        }
        for (Integer integer : removeIndex) {
            pictures.remove(integer);
        }
        //补充changeList中新增的路径
        for (String path : changeList) {
            boolean exists = false;
            for (EditRecord record : pictures) {
                if (TextUtils.equals(path, record.getOriginPath())) {
                    exists = true;
                    break;
                }
            }
            // Matching uses exact string equality, so the same file written as a different path
            // string counts as new.
            if (!exists) {
                EditRecord editRecord = new EditRecord();
                editRecord.setOriginPath(path);
                PictureManager.getInstance().addPicture(editRecord);
                updated = true;
            }
        }
        return updated;
    }

    private void initTabs() {
        // Clears and rebuilds the tab strip from the current pageFragments with one title per
        // fragment, attaches the pager together with pageChangeListener, and selects the first
        // tab.
        getBinding().tabLayout.removeAllViews();
        getBinding().tabLayout.attachViewPager(getBinding().viewPager, pageChangeListener);
        for (BaseCameraFragment<ViewDataBinding> fm : pageFragments) {
            getBinding().tabLayout.addTab(
                    getBinding().getRoot().getResources().getString(fm.getTitleResId()));
        }
        getBinding().tabLayout.setDefaultSelectIndex(0);
        getBinding().tabLayout.postInvalidate();
    }

    private void destroyInterstitialAd() {
        // A second call does nothing because the field is already null.
        if (interstitialAd != null) {
            interstitialAd.releaseAd();
            interstitialAd = null;
        }
    }
    private void showAdThenExit() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            finishActivity();
            return;
        }
        // When showAd returns true, the finish is delayed by 1000 ms on the UI thread. When the
        // activity is detached, the ad is missing or it does not show, the finish happens at once.
        if (interstitialAd != null && interstitialAd.showAd(activity, null)) {
            KThreadUtil.runInUiThread(() -> finishActivity(), 1000L);
        } else {
            finishActivity();
        }
    }

    private void handleExit() {
        // Shared by back and close: it asks for confirmation when captures are pending and
        // otherwise exits through the ad path.
        if (shouldConfirmBack()) {
            showExitDialog();
        } else {
            showAdThenExit();
        }
    }
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    private Bundle ensureArguments() {
        // Attaches an empty Bundle when none exists, so "_index" and "SCAN_PATH" can be read and
        // written without null checks.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    public void switchMode(boolean isSingle) {
        // Does nothing in single mode. With true and two tabs, it replaces them with one
        // MultiCameraFragment tab. With false and one tab, it rebuilds the single and multi tabs
        // and selects the second. Either way the presenter gets the new multi fragment's camera
        // type, the adapter is refreshed and the pager is moved to item 1.
        if (isSingleMode()) return;

        if (isSingle) {
            if (pageFragments.size() <= 1) return;
            pageFragments.clear();
            final BaseCameraFragment<ViewDataBinding> fragment = CameraModeFragment.MultiCameraFragment.newInstance();
            pageFragments.add(fragment);
            initTabs();
            getBinding().getPresenter().setScanMode(fragment.getCameraType());
        } else {
            if (pageFragments.size() > 1) return;
            pageFragments.clear();
            final BaseCameraFragment<ViewDataBinding> fragment = CameraModeFragment.MultiCameraFragment.newInstance();
            pageFragments.add(CameraModeFragment.SingleCameraFragment.newInstance());
            pageFragments.add(fragment);
            initTabs();
            getBinding().tabLayout.setDefaultSelectIndex(1);
            getBinding().getPresenter().setScanMode(fragment.getCameraType());
        }

        // notifyDataSetChanged makes the adapter re-read the replaced list; requireNonNull throws
        // if initViewPager never set an adapter.
        Objects.requireNonNull(getBinding().viewPager.getAdapter()).notifyDataSetChanged();
        getBinding().tabLayout.initScroller();
        getBinding().viewPager.setCurrentItem(1, false);
    }

    public final boolean isSingleMode() {
        // True if either single capture or signature extraction was requested; because extractSign
        // defaults to true, this is the state when neither flag is passed.
        return singleTakePic || extractSign;
    }
    /**
     * onActivityResult reads this to exit on a cancelled result.
     */
    public final boolean isExtractSign() {return extractSign;}
    public final boolean isSingleTakePic() {return singleTakePic;}
}
