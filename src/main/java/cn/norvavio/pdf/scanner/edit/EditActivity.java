/*
 * Runs the editor for scanned page images: a pager of scan items with crop, rotate, filter,
 * delete, retake and add actions, ending in a save screen or, in signature-extraction mode, a
 * signature extraction and preview flow. addAllPictures turns the intent's scan paths into
 * ScanItem lists off the UI thread. originalBeans keeps the items as created, and editedBeans
 * holds the items that edits change; deletes, retakes and adjust results update both lists
 * together. ImageEditor reports image work through onEditStart, onError and onFinish, which lock
 * pager scrolling and show or hide the delayed loading view. Exits delete scan files or send
 * LocalBroadcastManager cache actions, and most user actions send an analytics event.
 */
package cn.norvavio.pdf.scanner.edit;

import app.analytics.Analytics;
import ui.binding.ConvertPicBinding;
import app.dialog.BaseDialog;
import app.dialog.InputAlertDialog;
import app.image.edit.ImageEditor;
import executor.TaskExecutor;
import settings.TemporaryPrefs;
import app.log.FileUtils;
import app.login2.LoginManager;
import app.comment.MemberUtils;
import scanner.model.FilterType;
import scanner.model.ScanItem;
import app.context.Prefs;
import app.scan.core.BitmapUtils;
import app.scan.core.ScanFileManager;
import app.scan.core.ScanTracker;
import sign.SignExtractTask;
import subscription.SubscriptionHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.pdf.picture.ui.ScanViewPager;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.edit.cut.CutView;
import cn.norvavio.pdf.scanner.view.FilterAddView;
import cn.norvavio.pdf.scanner.view.FilterSelectView;
import cn.norvavio.pdf.scanner.view.LoadingView;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.VipTrialUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mopub.network.KNetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/scanner/edit/EditActivity")
public class EditActivity extends BaseFragmentActivity implements FilterSelectView.FilterSelectListener,
        EditBottomBar.EditBarCallback,
        CutView.CutListener,
        EditTopBar.TopBarCallback,
        ImageEditor.Callback, FilterAddView.FilterAddListener {
    /**
     * Intent extra key used to read this screen's input paths and to pass path lists to the
     * chooser screen and back in results.
     */
    private final String scanPathKey = "SCAN_PATH";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scale and alpha bounds for the pager's page transformer; centerScale also sizes the negative
     * page margin, so neighbouring pages show at the sides.
     */
    private final float minScale = 0.7f;
    private final float minAlpha = 0.2f;
    private final float centerScale = 0.85f;
    private final float maxScale = 1f;

    /**
     * Analytics source injected by ARouter; addAllPictures later overwrites it with the raw intent
     * extra.
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Autowired(name = "param_scan_sign_path")
    public String signSavePath;

    private EditTopBar topBar;
    private EditBottomBar bottomBar;
    private ImageGalleryView imageGallery;
    private FilterSelectView filterSelectView;
    /**
     * Items as created from the input paths; deletes look up entries here by name because
     * editedBeans may hold copies rather than the same objects.
     */
    private ArrayList<ScanItem> originalBeans = new ArrayList<>();
    /**
     * The list the gallery shows and edits act on; set in addAllPictures either to the same list
     * as originalBeans (extraction mode) or to a deep copy.
     */
    private ArrayList<ScanItem> editedBeans;
    private View filterAnim;
    private View filterAnim1;
    private View vipView;
    private CutView cutView;
    private LoadingView loadingView;
    /**
     * True while the crop panel is shown; onBackPressed checks it first so Back closes the crop
     * panel before anything else.
     */
    private boolean cutShowing = false;
    private FilterAddView filterAddView;

    /**
     * Switches the whole screen into signature-extraction mode: the extract switch is shown, Back
     * leaves without the save dialog, and Preview starts extraction instead of saving.
     */
    @Autowired(name = "params_extract_sign")
    public boolean extractSign = false;
    /**
     * User's choice on the extract switch, loaded from preferences in setupExtractSwitch and
     * written back in onDestroy.
     */
    private boolean extractSignOn;
    private CheckBox extractSwitch;
    private BroadcastReceiver finishReceiver;

    private void setupExtractSwitch() {
        // The stored choice defaults to true, so extraction is on the first time this mode is
        // used.
        extractSignOn = Prefs.create("default")
                .getBoolean("ovs_scan_sign_extract", true);
        extractSwitch.setVisibility(View.VISIBLE);
        extractSwitch.setChecked(extractSignOn);
        // The listener only updates the in-memory flag; persistence waits until onDestroy.
        extractSwitch.setOnCheckedChangeListener((b, on) -> {
            extractSignOn = on;
            trackFileEdit("click", on ? "turn_on_extract" : "turn_off_extract",
                    "scanned_initial_signature_confirm_page");
        });

        topBar.showExtractLabel();
        // Extraction mode disables adding pages and hides the bottom bar, leaving only the switch
        // and preview actions.
        imageGallery.disableAddItem();
        bottomBar.resetAndHide();
    }

    /**
     * Re-selects the current page after the data changes by jumping to a neighbour and back
     * without animation. With 3 pages and current 2 it visits 1 and returns to 2; with current 0
     * it visits 1. Nothing happens with a single entry.
     */
    private void scrollToNeighborPage() {
        imageGallery.notifyDataChanged();
        final int current = imageGallery.getCurrentItem();
        int total = imageGallery.getAdapter().getCount();
        if (total > 1) {
            int next = current >= total - 1 ? current - 1 : current + 1;
            // Posted so the jumps run after the pager has handled notifyDataChanged.
            imageGallery.post(() -> {
                imageGallery.setCurrentItem(next, false);
                imageGallery.setCurrentItem(current, false);
            });
        }
    }

    /**
     * Reprocesses one item; the result comes back through this activity's ImageEditor.Callback
     * methods.
     */
    private void refreshBean(final ScanItem item) {
        ImageEditor.getInstance().processItem(item, EditActivity.this);
    }

    private void refreshAllBeans() {
        // Reprocesses every edited item in one batch, with the same callbacks as refreshBean.
        ImageEditor.getInstance().processBatch(editedBeans, this);
    }

    /**
     * Asks whether to save before leaving; showTrack adds an extra back-button analytics event and
     * is false when this is reached from the system Back key.
     */
    private void showSaveDialog(boolean showTrack) {
        trackScanOps("edit_guide_page", "click");

        InputAlertDialog dialog = new InputAlertDialog(this)
                .setMessageRes(R.string.changes_not_saved_yet)
                .setTitleRes(R.string.back_save_content)
                .setPositiveButton2(R.string.pdf_pay_editor_save_dialog_button_save, (dialog1, which) -> {
                    trackScanOps("edit_guide_page_save_btn", "click");
                    // VIP or trial users go straight to the save screen; others see the
                    // subscription flow, and saving only follows if MemberUtils.isSupported()
                    // reports true afterwards.
                    if (VipTrialUtils.isVipOrInTrial()) {
                        openSaveActivity();
                    } else {
                        SubscriptionHelper.showSubscriptionIfNeeded(
                                EditActivity.this, true, () -> {
                                    if (MemberUtils.isSupported()) {
                                        openSaveActivity();
                                    }
                                }
                                , "scan");
                    }

                })
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog12, which) -> {
                    trackScanOps("edit_guide_page_leave_btn", "click");
                    // Leaving without saving returns an empty path list and broadcasts a cache
                    // clear before finishing.
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(scanPathKey, new ArrayList<>()));
                    LocalBroadcastManager.getInstance(EditActivity.this).sendBroadcast(new Intent("action_clear_cache"));
                    finish();
                })
                .setOnShowListener(dialog13 -> PdfUtils.hideSystemUi(getWindow()));
        // Non-VIP users get the VIP-styled save button, matching the subscription step that save
        // leads to.
        if (!VipTrialUtils.isVipOrInTrial()) {
            dialog.setButtonDrawable(DialogInterface.BUTTON_POSITIVE, R.drawable.public_dialog_btn_vip);
        }
        dialog.show();
        if (showTrack) {
            Bundle bundle = new Bundle();
            bundle.putString("item", "edit_page_back_btn");
            bundle.putString("action", "click");
            bundle.putString("refer", refer);
            Analytics.trackEvent("scan_ops", bundle);
        }
    }

    /**
     * Cancels a pending delayed show as well as hiding, so a load that ends within the 500 ms
     * delay never flashes the loading view.
     */
    private void hideLoading() {
        // The handler only carries loading runnables in this class, so clearing everything on it
        // is limited to those.
        handler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    /**
     * Finds the original entry matching an edited item by name, since the edited item may be a
     * copy; returns -1 when no name matches.
     */
    private int indexOfBean(ScanItem item) {
        for (int index = 0; index < originalBeans.size(); index++) {
            if (originalBeans.get(index).getName().equals(item.getName())) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public void onCancel() {
        hideCutView();
    }

    private List<String> getScanPaths(Intent intent) {
        if (intent == null) {
            return new ArrayList<>();
        }

        // Null or empty extras give a new empty list, so callers only need the isEmpty check.
        List<String> paths = getIntent().getStringArrayListExtra(scanPathKey);
        if (paths == null || paths.isEmpty()) {
            return new ArrayList<>();
        }

        return paths;
    }

    /**
     * A save path containing "initial" is reported as an initial signature; null, empty or other
     * paths count as a plain signature.
     */
    private String getSignatureType() {
        if (signSavePath != null && !signSavePath.isEmpty() && signSavePath.contains("initial")) {
            return "initial_signature";
        }

        return "signature";
    }

    /**
     * Hands the whole editedBeans list to the save screen as a serializable extra, along with the
     * analytics source.
     */
    private void openSaveActivity() {
        ARouter.getInstance().build("/picture/scaner/SaveMiddlePictureActivity").
                withTransition(android.R.anim.fade_in, android.R.anim.fade_out).
                withSerializable("edited_path", editedBeans).
                withString("pdf_refer", refer).
                navigation(EditActivity.this);
    }

    /**
     * The adapter count includes the trailing non-scan entry that the pager's last position shows,
     * so a count of 2 or fewer means one scan page, e.g. one scan plus that entry gives 2.
     */
    private boolean isSinglePage() {
        return imageGallery.getAdapter().getCount() <= 2;
    }

    @Override
    public void onAllClick() {
        showCutView();
        Bundle bundle = new Bundle();
        bundle.putString("item", "edit_page_cutting_btn");
        bundle.putString("action", "click");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);
    }

    /**
     * Extraction mode leaves at once with an empty result path list and a cache-clear broadcast;
     * otherwise the save prompt decides.
     */
    @Override
    public void onBack(boolean showTrack) {
        if (extractSign) {
            setResult(RESULT_OK, new Intent()
                    .putStringArrayListExtra(scanPathKey, new ArrayList<>()));
            LocalBroadcastManager.getInstance(EditActivity.this)
                    .sendBroadcast(new Intent("action_clear_cache"));
            finish();
        } else {
            showSaveDialog(showTrack);
        }
    }

    /**
     * The crop panel applied a crop: reprocess that item, then slide the panel away.
     */
    @Override
    public void onApply(ScanItem item) {
        refreshBean(item);
        hideCutView();
    }

    @Override
    public boolean canSelect(FilterType filterType) {
        // While the gallery is not ready the selection is rejected and no analytics event is sent.
        if (!imageGallery.isReady()) return false;
        if (imageGallery != null) {
            // With the filter-select panel active the filter goes to every page and each backup is
            // cleared; otherwise only the shown page changes, and it is reprocessed only when its
            // filter actually differs.
            if (bottomBar.isFilterSelectActive()) {
                if (editedBeans != null && editedBeans.size() > 0) {
                    for (ScanItem bean : editedBeans) {
                        bean.setFilterItem(filterType);
                        bean.clearBackup();
                    }
                    refreshAllBeans();
                }
            } else {
                ScanItem item = imageGallery.getCurrentShowScanBean();
                if (item != null) {
                    item.clearBackup();
                    if (item.getFilterItem() != filterType) {
                        item.setFilterItem(filterType);
                        refreshBean(item);
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("item", "filter_page_apply_btn");
        bundle.putString("action", "click");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);

        return true;
    }

    /**
     * Replaces the shown page: it is removed from both lists, its edited file is deleted, and the
     * chooser opens with the remaining original paths before this screen finishes.
     */
    @Override
    public void onRetakeClick() {
        if (isFinishing()) {
            return;
        }

        if (imageGallery == null) {
            return;
        }

        ScanItem shownItem = imageGallery.getCurrentShowScanBean();
        if (shownItem != null) {
            int currentItem = imageGallery.getCurrentItem();
            editedBeans.remove(shownItem);
            app.scan.core.FileUtils.deleteFile(shownItem.getEditPath());
            int index = indexOfBean(shownItem);
            if (index != -1) {
                originalBeans.remove(index);
            }
            imageGallery.refreshImageUtil();
            broadcastDeleteCache(shownItem, currentItem);
        }

        // The result carries the gallery index so the caller can return to the same position.
        setResult(RESULT_OK, new Intent().putExtra("_index", imageGallery.getCurrentItem()));

        Postcard postcard = ARouter.getInstance()
                .build("/picture/scaner/ChoosePictureActivity")
                .withStringArrayList(scanPathKey, imageGallery.getPathKeys(originalBeans))
                .withInt("scan_fragment", 2)
                .withString("pdf_refer", "main_add_scan");

        // The extraction flag is forwarded so the retaken image comes back in extraction mode.
        if (extractSign) {
            postcard.withBoolean("params_extract_sign", true);
        }

        postcard.navigation(this);

        finish();
    }

    /**
     * Opens the adjust screen with request code 0x400; onActivityResult handles the changed path
     * list it returns under the same code.
     */
    @Override
    public void onAdjustClick() {
        ARouter.getInstance()
                .build("/picture/scaner/AdjustPictureActivity")
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .withSerializable("edited_path", editedBeans)
                .withString("fragment_tag", "")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", "")
                .navigation(this, 0x400);
    }

    @Override
    public void onAddClick() {
        trackScanOps("edit_page_single_add_btn", "click");
    }

    /**
     * Goes back to the chooser with every current path and finishes, so the chooser restarts this
     * screen with the enlarged set.
     */
    @Override
    public void onTake() {
        bottomBar.dismissPanel();
        if (imageGallery != null) {
            setResult(RESULT_OK, new Intent().putExtra("_index", imageGallery.getCurrentItem()));
            ARouter.getInstance()
                    .build("/picture/scaner/ChoosePictureActivity")
                    .withInt("scan_fragment", 2)
                    .withStringArrayList(scanPathKey, imageGallery.getKesPaths())
                    .withString("pdf_refer", "main_add_scan")
                    .navigation(this);
            finish();
        }
    }

    @Override
    public void onRotateClick() {
        if (imageGallery != null) {
            imageGallery.getImageGalleryUtil().rotateCurrentImage();
        }
        Bundle bundle = new Bundle();
        bundle.putString("item", "edit_page_rotate_btn");
        bundle.putString("action", "click");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);
    }

    @Override
    public void onSelect() {
        bottomBar.dismissPanel();
        ARouter.getInstance()
                .build("/picture/scaner/AllPictureActivity")
                .withString("pdf_refer", refer)
                .withBoolean("_to_pic_editor", true)
                .withString("_from_pic_editor", "_from_pic_scan")
                .navigation(this);
    }

    /**
     * ImageEditor callback: pager scrolling stays locked while an edit runs, and the loading view
     * appears only if the edit takes longer than 500 ms.
     */
    @Override
    public void onEditStart() {
        imageGallery.setScrollable(false);
        showLoadingDelayed();
    }

    @Override
    public void onError() {
        imageGallery.setScrollable(true);
        hideLoading();
    }

    public void onAddAllClickAction() {
        trackScanOps(isSinglePage() ? "edit_page_single_addall_btn" : "edit_page_multi_addall_btn",
                "click");
        onTake();
    }

    /**
     * Deletes the shown page from the edited list, the gallery, disk and the original list, then
     * tells listeners which index and origin path went away.
     */
    public void onDeleteClickAction() {
        if (isFinishing()) {
            return;
        }
        if (imageGallery != null) {
            ScanItem shownItem = imageGallery.getCurrentShowScanBean();
            if (shownItem != null) {
                int currentItem = imageGallery.getCurrentItem();
                editedBeans.remove(shownItem);
                imageGallery.removeItem(shownItem);
                app.scan.core.FileUtils.deleteFile(shownItem.getEditPath());
                int index = indexOfBean(shownItem);
                if (index != -1) {
                    originalBeans.remove(index);
                }
                broadcastDeleteCache(shownItem, currentItem);
                // When only the gallery's "add page" placeholder remains (setData appends it to
                // editedBeans), the scan files are deleted and the screen closes.
                if (editedBeans.size() == 1) {
                    ScanFileManager.deleteScanFiles(editedBeans);
                    finish();
                }
                // Moves the selection so the pager settles on a valid page after the removal.
                scrollToNeighborPage();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("item", "edit_page_del_btn");
        bundle.putString("action", "click");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);
    }

    /**
     * Extraction mode either extracts (after login if needed, which first rewrites the save path)
     * or copies the page unchanged when the switch is off. Normal mode opens the save screen,
     * except on the last pager position.
     */
    @Override
    public void onPreviewClick() {
        if (extractSign) {
            if (extractSignOn) {
                trackFileEdit("click", "confirm_extract_on",
                        "scanned_initial_signature_confirm_page");
                if (!LoginHelper.isLoggedIn()) {
                    LoginHelper.loginWithCallback(this, () -> resolveSignPathUser());
                } else {
                    retryExtract();
                }
            } else {
                skipExtract();
            }
        } else {
            trackScanOps(isSinglePage() ? "edit_page_single_save_btn" : "edit_page_multi_save_btn",
                    "click");
            // The last position is the non-scan entry, so there is nothing to save from it.
            if (imageGallery.isAtLastPage()) {
                return;
            }
            if (VipTrialUtils.isVipOrInTrial()) {
                openSaveActivity();
            } else {
                SubscriptionHelper.showSubscriptionIfNeeded(EditActivity.this, true
                        , new Runnable() {
                            @Override
                            public void run() {
                                if (MemberUtils.isSupported()) {
                                    openSaveActivity();
                                }
                            }
                        }, "scan");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x400:
                if (resultCode == RESULT_OK && data != null) {
                    // Result from the adjust screen: a null list means no change, an empty list
                    // means every page was removed, and otherwise the list gives the new page
                    // order.
                    ArrayList<String> changeKeys = data.getStringArrayListExtra("_change_list");
                    if (changeKeys == null) {
                        return;
                    }
                    if (changeKeys.isEmpty()) {
                        ScanFileManager.deleteScanFiles(editedBeans);
                        finish();
                        return;
                    }

                    // Rebuilds the page list in the returned order, reusing every existing item
                    // whose origin path matches and creating items for new paths. With edited
                    // pages a and b and keys [b, c], the list becomes [item b, new item c].
                    List<ScanItem> list = new ArrayList<>();
                    for (String path : changeKeys) {
                        boolean newOne = true;
                        for (ScanItem item : editedBeans) {
                            if (TextUtils.equals(item.getOriginPath(), path)) {
                                list.add(item);
                                newOne = false;
                            }
                        }
                        if (newOne) {
                            list.add(ScanFileManager.createScanItem(path));
                        }
                    }

                    // Both lists now hold the same item objects, and the gallery is reset with the
                    // rebuilt data.
                    originalBeans.clear();
                    originalBeans.addAll(list);
                    editedBeans.clear();
                    editedBeans.addAll(list);
                    imageGallery.setData(editedBeans);
                    scrollToNeighborPage();
                    bottomBar.setSingleModel(isSinglePage());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close the crop panel, close an open bottom panel, cancel a
        // running extraction request by its tag, and only then treat it as leaving the screen.
        if (cutShowing) {
            ScanTracker.getInstance().trackClick("cutting_page_manual_close_btn", refer, referDetail);
            hideCutView();
            return;
        }
        if (bottomBar.dismissPanel()) {
            return;
        }
        if (extractSign && loadingView.getVisibility() == View.VISIBLE) {
            hideLoading();
            KNetUtil.cancelByTag("scan_sign");
            return;
        }
        onBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, which is why this
        // comes before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Registered first, so onDestroy has a receiver to unregister even when the screen
        // finishes early for lack of paths.
        registerFinishReceiver();
        topBar = findViewById(R.id.top);
        bottomBar = findViewById(R.id.bottom);
        filterSelectView = findViewById(R.id.filter_select);
        filterAddView = findViewById(R.id.filter_add_select);
        imageGallery = findViewById(R.id.viewpager);
        loadingView = findViewById(R.id.loading);
        filterAnim = findViewById(R.id.filterAnim);
        filterAnim1 = findViewById(R.id.filterAnim1);
        vipView = findViewById(R.id.vipView);
        topBar.setUpImageGallery(imageGallery);
        cutView = findViewById(R.id.cutView);
        extractSwitch = findViewById(R.id.extract_switch);

        cutView.setListener(this);
        topBar.setListener(this);
        filterSelectView.setFilterSelectListener(this);
        filterAddView.setFilterAddListener(this);
        bottomBar.setFilterSelectView(filterSelectView);
        bottomBar.setFilterAddView(filterAddView);
        bottomBar.setEditBarClickListener(this);

        // Keeps up to five pages on each side alive, so the scaled neighbours stay laid out while
        // paging.
        imageGallery.setOffscreenPageLimit(5);
        int imageItemMargin = DisplayUtil.dpToPxInt(this, 22);
        int screenWidth = DisplayUtil.getDisplayWidth(this);

        // Pulls pages closer by the gap that centre scaling frees up. On a 1080 px wide screen at
        // density 3 this is 1080 * 0.15 = 162 px plus 66 px for 22 dp, giving a page margin of
        // -228 px.
        int itemLeftWith = (int)(screenWidth * (maxScale - centerScale));
        imageGallery.setPageMargin(-imageItemMargin - itemLeftWith);
        imageGallery.setPageTransformer(false, new ScanViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one step away sit at scale 0.7 and alpha 0.2; the centred page
                // is 0.85 and fully opaque. Between them both values interpolate linearly, e.g. at
                // position 0.5 the scale is 0.7 + 0.15 * 0.5 = 0.775 and alpha is 0.2 + 0.8 * 0.5
                // = 0.6.
                if (position < -1) {

                    page.setScaleY(minScale);
                    page.setScaleX(minScale);
                    page.setAlpha(minAlpha);

                } else if (position == 0) {

                    page.setScaleY(centerScale);
                    page.setScaleX(centerScale);
                    page.setAlpha(1f);

                } else if (position <= 1) {
                    float scale = minScale + (centerScale - minScale) * (1 - Math.abs(position));
                    float alpha = minAlpha + (1 - minAlpha) * (1 - Math.abs(position));

                    page.setScaleY(scale);
                    page.setScaleX(scale);
                    page.setAlpha(alpha);
                } else {
                    page.setScaleY(minScale);
                    page.setScaleX(minScale);
                    page.setAlpha(minAlpha);
                }
            }
        });
        imageGallery.setOnDeleteClick(v -> onDeleteClick(v));
        imageGallery.setOnAddClick(v -> onAddAllClick(v));
        imageGallery.addOnPageChangeListener(new ScanViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bottomBar.dismissPanel();
                if (editedBeans == null) {
                    return;
                }
                // The pager may report positions outside editedBeans, such as before data is
                // loaded, so those are ignored.
                if (position < 0 || position >= editedBeans.size()) {
                    return;
                }
                topBar.updatePageIndicator();
                ScanItem scanBean = editedBeans.get(position);
                // Items flagged for refresh are only reprocessed when they are shown, and the flag
                // is cleared so this happens once.
                if (scanBean.needRefresh()) {
                    refreshBean(scanBean);
                    scanBean.setNeedRefresh(false);
                }
                // On the last position the preview button is hidden and the bottom bar switches
                // its click handling.
                boolean atEnd = imageGallery.isAtLastPage();
                topBar.setPreviewVisible(!atEnd);
                bottomBar.setBottomClickListener(atEnd);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        List<String> paths = getScanPaths(getIntent());
        // Without input paths there is nothing to edit, so the screen closes before any setup that
        // depends on data.
        if (paths.isEmpty()) {
            finish();
            return;
        }

        if (extractSign) {
            setupExtractSwitch();
        } else {
            topBar.updatePreviewVipIcon();
            bottomBar.setSingleModel(paths.size() == 1);
        }

        // Loads items in the background; gallery setup waits for the loader's onFinish callback.
        addAllPictures();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        // Saves the extract switch state only in extraction mode, where the switch was shown.
        if (extractSign) {
            Prefs.create("default").putBoolean("ovs_scan_sign_extract", extractSignOn);
        }
    }

    /**
     * ImageEditor callback after an edit: unlock scrolling, refresh the gallery images and hide
     * loading, unless the activity is already destroyed.
     */
    @Override
    public void onFinish() {
        if (isDestroyed()) {
            return;
        }
        imageGallery.setScrollable(true);
        if (imageGallery != null) {
            imageGallery.refreshImageUtil();
        }
        hideLoading();
    }

    /**
     * Applies the bottom bar's current filter to every page whatever applyAll is; the flag only
     * selects which analytics item is sent.
     */
    @Override
    public void onApplyAllChanged(boolean applyAll) {
        FilterType filterType = bottomBar.getCurrentFilterItem();
        if (editedBeans != null && editedBeans.size() > 0) {
            for (ScanItem bean : editedBeans) {
                bean.setFilterItem(filterType);
                bean.clearBackup();
            }
            refreshAllBeans();
        }

        Bundle bundle = new Bundle();
        bundle.putString("item", applyAll ? "filter_page_applyall_btn" : "filter_page_apply_btn");
        bundle.putString("action", "click");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // New paths delivered to the running screen are turned into items off the UI thread
            // and merged by addScanPaths.
            final ArrayList<String> paths = intent.getStringArrayListExtra(scanPathKey);
            if (paths != null && !paths.isEmpty()) {
                showLoadingDelayed();
                TaskExecutor.execute(() -> addScanPaths(paths));
            }

        }
    }

    /**
     * Items are created on TaskExecutor and merged on the UI thread. A path already present in
     * originalBeans is skipped. Because
     * originalBeans grows inside the loop, a path repeated within one batch is also added only
     * once.
     */
    private void addScanPaths(ArrayList<String> paths) {
        List<ScanItem> tempList = new ArrayList<>();
        for (String addPath : paths) {
            // Items are created here, off the UI thread, before any list is touched.
            tempList.add(ScanFileManager.createScanItem(addPath));
        }

        // List and gallery updates must happen on the UI thread.
        runOnUiThread(() -> {
            for (ScanItem scanItem : tempList) {
                boolean contains = false;
                for (ScanItem one : originalBeans) {
                    if (TextUtils.equals(scanItem.getOriginPath(), one.getOriginPath())) {
                        contains = true;
                    }
                }
                if (!contains) {
                    originalBeans.add(scanItem);
                    // The original list keeps the created item while the edited list gets the copy
                    // that edits will change.
                    editedBeans.add(ScanFileManager.copyForRefresh(scanItem));
                }
            }
            refreshGallery();
        });
    }

    private void onDeleteClick(View view) {
        onDeleteClickAction();
    }

    private void onAddAllClick(View view) {
        onAddAllClickAction();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        if (extractSign) {
            bundle.putString("page_name", "scanned_initial_signature_confirm_page");
            bundle.putString("action", "show");
            bundle.putString("referDetail", referDetail);

            Analytics.trackEvent("file_edit", bundle);
        } else {
            bundle.putString("item", "edit_page");
            bundle.putString("action", "show");
            bundle.putString("refer", refer);
            Analytics.trackEvent("scan_ops", bundle);
        }
    }

    /**
     * Resets the gallery after a merge; hideLoading at the end also cancels the pending show
     * queued by onNewIntent.
     */
    private void refreshGallery() {
        imageGallery.setData(editedBeans);
        imageGallery.setScrollable(false);
        scrollToNeighborPage();
        bottomBar.clickFilters();
        bottomBar.setSingleModel(isSinglePage());
        hideLoading();
    }

    /**
     * Runs after a login started from extraction: replaces the first "unlogin" in the save path
     * with the user id, then extracts.
     */
    private void resolveSignPathUser() {
        String userId = LoginManager.getLoginInfo().getUserId();
        signSavePath = signSavePath.replaceFirst("unlogin", userId);
        retryExtract();
    }

    /**
     * Shows the extracted or copied signature image. Cancel deletes that file and keeps the screen
     * open; OK broadcasts scan completion, sets RESULT_OK and closes the screen.
     */
    private void showSignPreview(final String imgPath) {
        hideLoading();

        new BaseDialog<ConvertPicBinding>(this, R.style.BaseDialogStyle) {

            private Bitmap previewBitmap;

            @Override
            protected int getLayoutId() {
                return R.layout.preview_scanner_sign_display;
            }

            @Override
            protected void initWidgets() {
                // Decoded with a size bound, and the bitmap is recycled when the dialog is
                // dismissed.
                previewBitmap = BitmapUtils.decodeScaledFile(imgPath, 20000000L);
                binding.imageView.setImageBitmap(previewBitmap);
                binding.cancelView.setOnClickListener(v -> {
                    String item = extractSignOn ? "cancel_extract_on" : "cancel_extract_off";
                    trackFileEdit("click", item, "scanned_initial_signature_confirm_popup_page");

                    File f = new File(imgPath);
                    if (f.exists()) {
                        f.delete();
                    }
                    dismiss();
                });
                binding.okView.setOnClickListener(view -> {
                    String item = extractSignOn ? "confirm_extract_on" : "confirm_extract_off";
                    trackFileEdit("click", item, "scanned_initial_signature_confirm_popup_page");

                    LocalBroadcastManager.getInstance(EditActivity.this)
                            .sendBroadcast(new Intent("broadcast_name_scan_complete"));
                    setResult(RESULT_OK);

                    dismiss();
                    EditActivity.this.finish();
                });

                setOnDismissListener(dialog -> {
                    if (previewBitmap != null && !previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                        previewBitmap = null;
                    }
                });
            }
        }.show();
        trackFileEdit("show", null, "scanned_initial_signature_confirm_popup_page");
    }

    /**
     * Offered after a failed extraction: give up and keep the page as is, or run extraction again.
     */
    private void showExtractRetryDialog() {
        hideLoading();
        InputAlertDialog dialog = new InputAlertDialog(this);
        dialog.setTitleRes(R.string.scan_sign_retry_msg)
                .setNegativeButton(R.string.scan_sign_without_extract, (di, w) -> {
                    trackFileEdit("click", "abandon_extracting",
                            "signature_extracting_retry_page");
                    skipExtract();
                })
                .setPositiveButton2(R.string.scan_extract_retry, (di, w) -> {
                    trackFileEdit("click", "retry_extracting",
                            "signature_extracting_retry_page");
                    retryExtract();
                })
                .show();
        trackFileEdit("show", null, "signature_extracting_retry_page");
    }

    /**
     * Saves the first page's edit to disk off the UI thread, then decodes it and puts it into the
     * gallery on the UI thread, unless the activity is finishing by then.
     */
    private class LoadBitmapTask implements Runnable {
        private final ScanItem scanBean;

        public LoadBitmapTask(ScanItem scanBean) {
            this.scanBean = scanBean;
        }

        @Override
        public void run() {
            // Cleared first so onPageSelected does not reprocess this item when it is shown.
            scanBean.setNeedRefresh(false);
            ImageEditor.getInstance().saveItem(scanBean);
            Bitmap bitmap = BitmapUtils.decodeScaledFile(scanBean.getEditPath(), 20000000L);
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                hideLoading();

                if (bitmap != null) {
                    updateCurrentBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Sends a start event with the file size in KB, then runs SignExtractTask and reports success
     * or failure on the same bundle with its status overwritten. A 3,000,000-byte image gives
     * 3,000,000 >> 10 = 2929 KB.
     */
    private void startExtract(String imgPath) {
        showLoadingDelayed();
        final File f = new File(imgPath);
        final int sizeKb = (int) (f.length() >> 10);

        final Bundle bundle = new Bundle();
        bundle.putString("status", "start");
        bundle.putString("pic_size", String.valueOf(sizeKb));
        bundle.putString("sign_type", getSignatureType());
        Analytics.trackEvent("oversea_extract_handwriting", bundle);

        TaskExecutor.execute(new SignExtractTask(this, imgPath,
                signSavePath, () -> {
            bundle.putString("status", "success");
            Analytics.trackEvent("oversea_extract_handwriting", bundle);

            showSignPreviewDelayed(signSavePath);
        }, () -> {
            bundle.putString("status", "fail");
            Analytics.trackEvent("oversea_extract_handwriting", bundle);

            showExtractFailDialog();
        }));
    }

    /**
     * Tells listeners which pager index and origin path were removed, so cached copies can be
     * dropped.
     */
    private void broadcastDeleteCache(ScanItem scanItem, int index) {
        Intent intent = new Intent("action_delete_cache");
        intent.putExtra("index", index);
        intent.putExtra("_path", scanItem.getOriginPath());
        LocalBroadcastManager.getInstance(EditActivity.this).sendBroadcast(intent);
    }

    /**
     * The Runnable builds the item lists in the background; the callback then configures the
     * gallery, or closes the screen when no items were produced.
     */
    private void addAllPictures() {
        ImageEditor.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                List<String> paths = getScanPaths(intent);
                // refer is replaced by the raw intent extra, so a missing extra makes it null.
                refer = intent.getStringExtra("pdf_refer");

                ArrayList<ScanItem> tempBeans = new ArrayList<>();
                if (paths == null) {
                    return;
                }
                for (String path : paths) {
                    tempBeans.add(ScanFileManager.createScanItem(path));
                }
                originalBeans = tempBeans;
                // Extraction edits act directly on the originals, while normal mode works on a
                // deep copy so the originals stay as created.
                if (extractSign) {
                    editedBeans = originalBeans;
                } else {
                    editedBeans = ScanFileManager.deepCopyList(originalBeans);
                }
            }
        }, new ImageEditor.Callback() {
            @Override
            public void onEditStart() {
                showLoadingDelayed();
            }

            @Override
            public void onError() {
                hideLoading();
                TemporaryPrefs.saveMainFeedbackShow(EditActivity.this, "scan_save_failed");
            }

            @Override
            public void onFinish() {
                if (editedBeans == null || editedBeans.size() == 0) {
                    ScanFileManager.deleteScanFiles(editedBeans);
                    finish();
                    return;
                }
                int index = 0;
                imageGallery.setData(editedBeans);
                topBar.setEnabled(true);
                bottomBar.setEnabled(true);
                filterSelectView.setUpGallery(imageGallery);
                imageGallery.setScrollable(false);
                if (getIntent() != null) {
                    // Opens at the index the caller passed; if that is the last adapter position
                    // (the non-scan entry) it steps back one, e.g. with count 4 an index of 3
                    // becomes 2.
                    index = getIntent().getIntExtra("_index", 0);
                }
                if (index == imageGallery.getAdapter().getCount() - 1) {
                    index--;
                }
                imageGallery.setCurrentItem(index);
                topBar.updatePageIndicator();
                // Extraction mode needs no bitmap preload; normal mode opens the filter panel and
                // saves and loads the first page.
                if (extractSign) {
                    hideLoading();
                } else {
                    bottomBar.clickFilters();
                    TaskExecutor.execute(new LoadBitmapTask(editedBeans.get(0)));
                }
            }
        });
    }

    /**
     * Unlike the inline scan_ops events, which use the key "refer", this helper sends pdf_refer
     * and pdf_refer_detail.
     */
    private void trackScanOps(String item, String action) {
        final Bundle bundle = new Bundle();
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        bundle.putString("action", action);
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }

    /**
     * Either broadcast deletes the scan files of the edited list and closes the screen; the
     * receiver is kept so onDestroy can unregister it.
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter("action_scan_finish");
        filter.addAction("action_adjust_delete_all");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScanFileManager.deleteScanFiles(editedBeans);
                finish();
            }
        }, filter);
    }


    /**
     * Slides the crop panel down by its own height over 350 ms and hides it when the animation
     * ends; cutShowing is cleared at once.
     */
    private void hideCutView() {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(cutView, View.TRANSLATION_Y, 0, cutView.getMeasuredHeight());
        animatorY.setDuration(350);
        animatorY.start();
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cutView.setVisibility(View.GONE);
            }
        });
        cutShowing = false;
    }

    /**
     * Loads the shown page into the crop panel, starts automatic edge detection and slides the
     * panel up over 350 ms.
     */
    private void showCutView() {
        ScanItem item = imageGallery.getCurrentShowScanBean();
        if (item != null) {
            cutView.setScanBean(item);
            cutView.setRefer(refer);
            cutView.setReferDetail(referDetail);
            cutView.startAutoCut();

            cutView.setVisibility(View.VISIBLE);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(cutView, View.TRANSLATION_Y, cutView.getMeasuredHeight(), 0);
            animatorY.setDuration(350);
            animatorY.start();
        }
        cutShowing = true;

        Bundle bundle = new Bundle();
        bundle.putString("item", "cutting_page");
        bundle.putString("action", "show");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);
    }

    /**
     * Always targets the first edited item, matching LoadBitmapTask, which is only started for
     * editedBeans.get(0).
     */
    private void updateCurrentBitmap(Bitmap bitmap) {
        if (imageGallery != null) {
            if (editedBeans.size() > 0) {
                imageGallery.setItemBitmap(editedBeans.get(0), bitmap);
            }
        }
    }

    private void showSignPreviewDelayed(String imgPath) {
        MainThreadHandler.getInstance().post(() -> {
            showSignPreview(imgPath);
        });
    }

    /**
     * Each call restarts the 500 ms delay, so loading only appears if no hideLoading or new call
     * comes within that time.
     */
    private void showLoadingDelayed() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.show();
            }
        }, 500);
    }

    private void showExtractFailDialog() {
        MainThreadHandler.getInstance().post(() -> {
            showExtractRetryDialog();
        });
    }

    /**
     * Extraction switched off: the first page's edited image is copied unchanged to the save path
     * and previewed. An empty list or a failed copy just hides loading.
     */
    private void skipExtract() {
        showLoadingDelayed();

        if (!editedBeans.isEmpty()) {
            String purePath = editedBeans.get(0).getEditPath();
            if (FileUtils.copyFileToPath(purePath, signSavePath)) {
                showSignPreviewDelayed(signSavePath);
                return;
            }
        }
        hideLoading();
    }

    /**
     * Extracts from the first page's edited image; if that file does not exist nothing happens and
     * no event is sent.
     */
    private void retryExtract() {
        if (!editedBeans.isEmpty()) {
            String imgPath = editedBeans.get(0).getEditPath();
            File file = new File(imgPath);
            if (!file.exists()) {
                return;
            }

            TaskExecutor.execute(() -> startExtract(imgPath));
        }
    }

    /**
     * Sends one file_edit event tagged with step "edit"; item is null for the show events.
     */
    private void trackFileEdit(String action, String item, String page) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("item", item);
        bundle.putString("referDetail", referDetail);
        bundle.putString("page_name", page);
        bundle.putString("step", "edit");
        Analytics.trackEvent("file_edit", bundle);
    }

}
