/*
 * Shows the pages held by PictureManager as thumbnails and turns them into a PDF. Once the view
 * exists, the edited pictures in the arguments set one string flag per filter used and note
 * whether any filter is VIP-only. Those flags later decide whether saving goes through a
 * subscription prompt, and they also feed analytics. Saving either converts straight into the
 * cache directory or first asks for a file name. It then runs one PdfConvertTask in the
 * background, whose result opens the editor, the recent-records screen or a share dialog.
 */
package cn.norvavio.pdf.picture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.context.ContextHolder;
import app.picture.binding.AbstractPreviewBinding;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.ui.ThumbnailAdapter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.ConvertRecordUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.VipTrialUtils;
import app.log.FileUtils;
import app.log.Logger;
import util.StringUtils;
import app.dialog.DialogFactory;
import app.dialog.InputAlertDialog;
import app.dialog.InputClickListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import executor.TaskExecutor;

import app.comment.MemberUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.scan.PdfConverter;
import app.scan.PictureManager;

import scanner.model.FilterType;
import scanner.model.ScanItem;

import settings.TemporaryPrefs;

import share.ViewIntents;

import app.share.dialog2.ShareDialog;

import storage4.StoragePaths;

import subscription.SubscriptionHelper;


@Route(path = "/picture/PreviewFragment")
public class PreviewFragment extends BaseFragment<AbstractPreviewBinding> implements View.OnClickListener {
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    public ArrayList<ScanItem> editedPictures;

    ThumbnailAdapter adapter;

    private ArrayList<String> pictureDataPaths;

    private List<EditRecord> pictures;

    Bundle arguments;

    /**
     * Evaluated when the fragment is constructed, so it holds the page count at that moment and
     * does not follow later additions or removals.
     */
    public String pageCount = String.valueOf(PictureManager.getInstance().getCount());

    /**
     * These flags are the strings "true" or "false" because they go straight into analytics
     * bundles and route extras; readArguments may turn the filter ones to "true", and nothing in
     * this class changes autoCut.
     */
    public String filterOriginal = "false";

    public String filterGrayscale = "false";

    public String filterEnhance = "false";

    public String filterSharpness = "false";

    public String filterBlackWhite = "false";

    public String autoCut = "false";

    public String vipState;

    public String billingState;

    /**
     * True when any edited picture uses a VIP-only filter; it adds the VIP icon to the done button
     * and sends every save through the subscription prompt.
     */
    private boolean hasVipFilter = false;

    /**
     * Static, so one reference is shared by all instances of this fragment; it is cleared on
     * cancel and again after the share dialog is shown.
     */
    private static PdfConvertTask currentTask;

    /**
     * @param internalDoc 在应用内新建pdf是true；另存为，分享时是false
     */
    private void startConvert(String filePath, boolean internalDoc) {
        Analytics.logAction(6);
        Analytics.logActionValue(7, filePath);
        // Any running conversion is cancelled first, with interrupt, and its onCancelled deletes
        // its partial file; after this the null check always holds and a fresh task starts on the
        // shared executor.
        cancelCurrentTask();

        if (currentTask == null) {
            currentTask = new PdfConvertTask(this, filePath, internalDoc);
            currentTask.executeOnExecutor(TaskExecutor.getExecutor());
        }
    }

    private void convertToDefaultDir() {
        String createFileDir = StoragePaths.cacheDir;
        // The unique name is joined by plain string concatenation, so this relies on cacheDir
        // ending with a path separator; internalDoc true means the result is opened in the editor
        // afterwards.
        String name = PdfUtils.findUniqueFileName(createFileDir);
        String fullPath = createFileDir + name;
        startConvert(fullPath, true);
    }

    private void cancelCurrentTask() {
        if (currentTask != null) {
            // The reference is dropped and the chrome hidden at once, without waiting for the
            // interrupted task to stop.
            currentTask.cancel(true);
            currentTask = null;
            setChromeVisible(false);
        }
    }

    private void openScanFragment() {
        Analytics.logAction(4);
        Bundle bundle = new Bundle();
        // fragment_tag tells the camera screen which fragment opened it, and the refer strings
        // travel along with it.
        bundle.putString("fragment_tag", PreviewFragment.class.getSimpleName());
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        openFragment(CameraFragment.class, "/picture/CameraFragment", bundle);
    }

    private void initViews() {
        getBinding().topBarBack.setOnClickListener(this);
        getBinding().topBarDone.setOnClickListener(this);

        getBinding().bottomAddPhotoContainer.setOnClickListener(this);
        getBinding().bottomAddScanContainer.setOnClickListener(this);
        getBinding().bottomAdjustContainer.setOnClickListener(this);

        // The VIP icon is drawn at the end of the done button only when a VIP-only filter was
        // used; readArguments must run first for hasVipFilter to be set.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.public_dialog_btn_vip, null);
        if (hasVipFilter){
            getBinding().topBarDone.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }

        RecyclerView recyclerView = getBinding().previewPictureRecycler;
        // The adapter is built before the paths are fetched and gets the manager's path list
        // through setPaths below; pictures keeps the list that doInBackground falls back to when
        // the manager is empty.
        adapter = new ThumbnailAdapter(getActivity(), pictureDataPaths);
        pictures = PictureManager.getInstance().getPictures();
        pictureDataPaths = PictureManager.getInstance().getPaths();
        adapter.setPaths(pictureDataPaths);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private boolean isFreeUser() {
        return !VipTrialUtils.isVipOrInTrial();
    }

    private void onLeaveSaveClicked(DialogInterface dialog, int which) {
        trackClick("preview_page_leave_popup_save_btn");
        // Saving goes through the subscription prompt when a VIP-only filter was used or the user
        // is neither VIP nor in trial, and its callback saves only if MemberUtils.isSupported()
        // then holds; for example, a user in trial whose pages use no VIP-only filter saves
        // directly.
        if (hasVipFilter || isFreeUser()) {
        	SubscriptionHelper.showSubscriptionIfNeeded(getActivity(), true, new Runnable() {
                @Override
                public void run() {
                    if (MemberUtils.isSupported()) saveDocument();
                }
            }, "scan");
        }else {
        	saveDocument();
        }
    }

    private void onLeaveDiscardClicked(DialogInterface dialog, int which) {
        trackClick("preview_page_leave_popup_discard_btn");
        // Discarding finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    private void onSaveConfirmClicked(DialogInterface dialog, int which) {
        trackClick("preview_page_save_popup_save_btn");
        // Same gate as the save button of the leave dialog.
        if (hasVipFilter || isFreeUser()) {
        	SubscriptionHelper.showSubscriptionIfNeeded(getActivity(), true, new Runnable() {
                @Override
                public void run() {
                    if (MemberUtils.isSupported()) saveDocument();
                }
            }, "scan");
        }else {
        	saveDocument();
        }
    }

    private void onSaveLeaveClicked(DialogInterface dialog, int which) {
        trackClick("preview_page_save_popup_leave_btn");
        getActivity().finish();
    }

    private void readArguments() {
        vipState = MemberUtils.isSupported() ? "true":"false";
        arguments = getArguments();
        // Requires an argument bundle; a missing edited_path leaves every filter flag "false",
        // hasVipFilter false and billingState "not show".
        editedPictures = (ArrayList<ScanItem>) arguments.getSerializable("edited_path");
        if (editedPictures != null) {
            // Each flag turns "true" once any item uses that filter and never turns back; for
            // example, items using ENHANCE and BLACK_WHITE set filterEnhance and filterBlackWhite
            // to "true" and leave the other three "false".
            for (ScanItem item : editedPictures) {
                if (!this.hasVipFilter && item.getFilterItem().isOnlyForVIP()) {
                    this.hasVipFilter = true;
                }
                
                if (!this.filterOriginal.equals("true") && item.getFilterItem() == FilterType.ORIGIN) {
                    this.filterOriginal = "true";
                }
                if (!this.filterGrayscale.equals("true") && item.getFilterItem() == FilterType.GRAY_SCALE) {
                	this.filterGrayscale = "true";
                }
                if (!this.filterEnhance.equals("true") && item.getFilterItem() == FilterType.ENHANCE) {
                	this.filterEnhance = "true";
                }
                if (!this.filterSharpness.equals("true") && item.getFilterItem() == FilterType.SHAPNESS) {
                	this.filterSharpness = "true";
                }
                if (!this.filterBlackWhite.equals("true") && item.getFilterItem() == FilterType.BLACK_WHITE) {
                	this.filterBlackWhite = "true";
                }
            }            
        }
        // billingState follows hasVipFilter, so it is "show" exactly when a VIP-only filter is
        // present.
        billingState = hasVipFilter ? "show":"not show";
    }

    private void showLeaveDialog() {
        new InputAlertDialog(Objects.requireNonNull(getActivity()))
                .setTitleRes(R.string.changes_not_saved_yet)
                .setMessageRes(R.string.back_save_content)
                .setButtonDrawable(DialogInterface.BUTTON_POSITIVE, R.drawable.public_dialog_btn_vip)
                .setPositiveButton2(R.string.pdf_pay_editor_save_dialog_button_save, this::onLeaveSaveClicked)
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, this::onLeaveDiscardClicked).show();
        trackShow("preview_page_leave_popup");
    }

    private void showSaveDialog() {
        new InputAlertDialog(Objects.requireNonNull(getActivity()))
                .setTitleRes(R.string.pdf_pay_editor_save_dialog_title)
                .setMessageRes(R.string.pdf_pay_editor_save_dialog_content)
                .setButtonDrawable(DialogInterface.BUTTON_POSITIVE, R.drawable.public_dialog_btn_vip)
                .setPositiveButton2(R.string.pdf_pay_editor_save_dialog_button_save, this::onSaveConfirmClicked)
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, this::onSaveLeaveClicked).show();
        trackShow("preview_page_save_popup ");
    }

    private void openAdjustFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("_hide_bottom", true);
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        openFragment(AdjustFragment.class, "/picture/AdjustFragment", bundle);

    }

    private void openAllPictures() {
        Analytics.logAction(5);
        // Opens the gallery as a separate activity routed by path, passing the refer strings
        // along.
        ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(getContext());
    }

    @Override
    public boolean isFullScreen() {
        showLeaveDialog();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_preview_main_layout;
    }

    @Override
    protected boolean shouldConfirmBack() {
        return false;
    }

    @Override
    protected int getBottomBarColor() {
        return R.color.white;
    }

    @Override
    public void onResultAction(int code) {
        // Result code 1 is ignored; every other code starts a save.
        if (code == 1) return;
        saveDocument();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            showLeaveDialog();
            trackClick("preview_page_back_btn");
        } else if (id == R.id.top_bar_done) {
            // Gated users see the save dialog first, and its save button then goes through the
            // subscription prompt; everyone else saves at once.
            if (hasVipFilter || isFreeUser()) {
                showSaveDialog();
            }else {
                saveDocument();
            }
            trackClick("preview_page_save_btn");
        } else if (id == R.id.bottom_add_photo_container) {
            openAllPictures();
            trackClick("preview_page_addphoto_btn");
        } else if (id == R.id.bottom_add_scan_container) {
            openScanFragment();
            trackClick("preview_page_addscan_btn");
        } else if (id == R.id.bottom_adjust_container) {
            openAdjustFragment();
            trackClick("preview_page_adjust_btn");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no pictures left the host activity is closed, and the page-show event is still
        // tracked afterwards.
        if (PictureManager.getInstance().getCount() == 0) {
            getActivity().finish();
        }

        trackShow("preview_page");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews();
    }


    /**
     * Both trackers send a scan_ops event carrying refer, action and item; refer is null when no
     * argument carried it.
     */
    public void trackClick(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }

    public void trackShow(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }

    public void showCreatePdfDialog() {
        // Default name shown in the input, which the dialog caps at 80 characters.
        final String defaultName = ResourceUtils.getString2(R.string.pdf_name_untitled);

        DialogFactory.createWithOptions(getActivity(),
                getString(R.string.pdf_picture_create_pdf_dialog_title),
                getString(R.string.pdf_picture_create_pdf_dialog_message),
                0)
                .getBuilder().setUseNativeButtonClick(false)
                .setInputWithHint(defaultName, getResources().getString(R.string.pdf_picture_create_pdf_dialog_edit_hint))
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setInput(getResources().getString(R.string.pdf_picture_confirm_text),
                        new InputClickListener() {
                            @Override
                            public void onInput(DialogInterface dialog, int which, TextInputLayout til, CharSequence input) {
                                String createFileDir = StoragePaths.baseDir;

                                final EditText editText = til.getEditText();
                                // The typed name is made unique within baseDir and gets .pdf
                                // appended; a path that still exists, or a name with characters
                                // FileUtils rejects, gives a toast and starts no conversion.
                                String name = PdfUtils.findUniqueFileName(createFileDir, editText.getText().toString());
                                String fullPath = new File(createFileDir, name + ".pdf").getAbsolutePath();
                                final Context context = getContext();

                                if (FileUtils.pathExists(fullPath)) {
                                    ToastUtil.show(context, R.string.public_file_exist);
                                } else if (FileUtils.isInvalidPath(name)) {
                                    ToastUtil.show(context, R.string.public_special_characters_not_allowed);
                                } else {
                                    // A named file is not opened in the editor: internalDoc false
                                    // leads onPostExecute to the recent-records screen, or to the
                                    // share dialog when AppUtil.isConverter holds; the dialog is
                                    // dismissed only on this path.
                                    startConvert(fullPath, false);
                                    dialog.dismiss();
                                }
                            }
                        },
                        DialogInterface.BUTTON_POSITIVE)
                .setNegativeButton(getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PreviewFragment.this.confirmBack = true;
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MainThreadHandler.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.hideSoftInput(getActivity().getWindow().getDecorView());
                            }
                        },200);
                    }
                })
                .show();
    }

    protected void saveDocument() {
        Analytics.logAction(3);
        // When AppUtil reports neither the PDF nor the converter variant, the file goes straight
        // to the cache directory and opens in the editor; otherwise the user names it first.
        if (!AppUtil.isPdf(getContext()) && !AppUtil.isConverter(getContext())) {
            convertToDefaultDir();
        } else {
            showCreatePdfDialog();
        }
    }

    static class PdfConvertTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Weak reference, so the running task does not keep the fragment alive; each step checks
         * it for null before use.
         */
        WeakReference<PreviewFragment> fragmentRef;
        final String filePath;
        /**
         * True for conversions into the cache directory; it selects the editor ending in
         * onPostExecute.
         */
        final boolean openEditorOnSuccess;
        final ConverterItem converterItem;
        final boolean useConverter;

        public PdfConvertTask(PreviewFragment fragment, String filePath, boolean open) {
            super();
            fragmentRef = new WeakReference<>(fragment);
            this.filePath = filePath;
            openEditorOnSuccess = open;
            // Read once from the fragment's context; converterItem exists only when this is true,
            // and it is touched only on the useConverter paths.
            useConverter = AppUtil.isConverter(fragment.getContext());
            converterItem = useConverter ? new ConverterItem() : null;
        }

        @Override
        protected void onPreExecute() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                // Shows the chrome for the whole conversion; onPostExecute and onCancelled hide it
                // again.
                fragmentRef.get().setChromeVisible(true);
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            Logger.d("PreviewFragment","doInBackground");
            List<EditRecord> pictures = PictureManager.getInstance().getPictures();
            // If the manager holds no pictures, the list it returned is filled with the fragment's
            // earlier snapshot from initViews.
            if (pictures.size() == 0) {
                PreviewFragment owner = fragmentRef.get();
                if (owner != null) pictures.addAll(owner.pictures);
            }

            // Zero means nothing was converted; onPostExecute treats only results above zero as
            // success.
            int count = 0;
            if (isCancelled()) {
                return count;
            }
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getContext() == null) {
                return count;
            }
            if (useConverter) {
                // Sets state, zero progress and a timestamp on the record, and lists each picture
                // path as a source for the pic2pdf method.
                converterItem.setState(0x80000003);
                converterItem.setProgress(0);
                converterItem.setUpdateTime(System.currentTimeMillis());
                converterItem.setMethod("pic2pdf");
                String[] srcFilePaths = new String[pictures.size()];
                for (int i = 0; i < pictures.size(); ++i) {
                    srcFilePaths[i] = pictures.get(i).getPath();
                }
                converterItem.setSrcFilePaths(srcFilePaths);

                // Wait up to ten times 200 ms for the task id to be assigned
                int attempt = 0;
                // Gives up after 10 tries, about 2 s, and converts even if no task id was
                // assigned. An interrupt ends the task without converting.
                while (converterItem.getTaskId() == null && attempt < 10) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return count;
                    }
                    attempt += 1;
                }
            }

            // The fragment is read again because it may have been collected during the wait.
            PreviewFragment fragment = fragmentRef.get();
            Context context = fragment == null ? null : fragment.getContext();
            if (context == null) {
                return count;
            }
            return PdfConverter.convertToPdf(context, filePath, pictures);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Logger.d("PreviewFragment","onPostExecute code : " + integer);
            if (isCancelled()) {
                return;
            }
            PreviewFragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment == null) return;
            fragment.setChromeVisible(false);
            Activity activity = fragment.getActivity();
            // A positive result with a live activity picks one of three endings: converter builds
            // show the share dialog, named files open the recent-records screen and finish the
            // activity, and cache files record daily use, log scan_save and open the new-page
            // editor. Anything else, including a success with no activity, stores a preview_failed
            // feedback flag.
            if (integer.intValue() > 0 && activity != null) {
                if (useConverter) {
                    showShareDialog(activity, filePath);
                } else if (!openEditorOnSuccess) {
                    ARouter.getInstance().build("/document/recently/RecentRecordActivity")
                            .withString("FILEPATH", filePath)
                            .withString("pdf_refer", fragment.refer)
                            .withString("pdf_refer_detail", fragment.referDetail)
                            .withString("FILEPATH", filePath)
                            .navigation(activity);
                    activity.finish();
                } else {
                    // Daily use is recorded before the count is read into times, so the count
                    // includes this save.
                    VipTrialUtils.recordDailyUse();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "goto save");
                    bundle.putString("refer", fragment.refer);
                    bundle.putString("times", VipTrialUtils.getDailyCount()+"");
                    bundle.putString("vip", fragment.vipState);
                    bundle.putString("billing",fragment.billingState);
                    bundle.putString("page", fragment.pageCount);
                    bundle.putString("filter_original", fragment.filterOriginal);
                    bundle.putString("filter_grayscale",fragment.filterGrayscale);
                    bundle.putString("filter_enhance", fragment.filterEnhance);
                    bundle.putString("filter_enhanceshapness", fragment.filterSharpness);
                    bundle.putString("filter_blackwhite",fragment.filterBlackWhite);
                    bundle.putString("auto_cut", fragment.autoCut);
                    bundle.putString("file_MD5", "");
                    bundle.putString("error", "");
                    Analytics.trackEvent("scan_save",bundle);
                    ARouter.getInstance().build("/editor/newPdfPage/pathActivity")
                            .withString("new_from_key","fromgallery")
                            .withString("save_new_page_path",filePath)
                            .withString("pdf_refer", fragment.refer)
                            .withString("pdf_refer_detail", fragment.referDetail)
                            .withString("vip", fragment.vipState)
                            .withString("billing", fragment.billingState)
                            .withString("page", fragment.pageCount)
                            .withString("filter_original",fragment.filterOriginal)
                            .withString("filter_grayscale",fragment.filterGrayscale)
                            .withString("filter_enhance",fragment.filterEnhance)
                            .withString("filter_enhanceshapness",fragment.filterSharpness)
                            .withString("filter_blackwhite",fragment.filterBlackWhite)
                            .withString("auto_cut",fragment.autoCut)
                            .navigation(activity);
                }
            } else {
                TemporaryPrefs.saveMainFeedbackShow(ContextHolder.getContext(), "preview_failed");
            }
        }

        @Override
        protected void onCancelled(Integer integer) {
            Logger.d("PreviewFragment","onCancelled");
            // A cancelled conversion may have left a partial PDF, so the target file is deleted.
            if (FileUtils.fileExists(filePath)) {
                FileUtils.deleteFile(filePath);
            }
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().setChromeVisible(false);
            }
        }

        private void showShareDialog(Context context, String pdfPath) {
            // Sets the final state, progress 100 and the target path. The new name drops only the
            // last extension, so scan.v2.pdf becomes scan.v2, and a name without a dot is kept
            // whole.
            converterItem.setState(-2147483648);
            converterItem.setProgress(100);
            converterItem.setTargetFilePaths(pdfPath);
            String fullName = FileUtils.getFileName(pdfPath);
            int indexSeparator = fullName.lastIndexOf(".");
            String pdfName = fullName;
            if (indexSeparator >= 0) {
                pdfName = pdfName.substring(0, indexSeparator);
            }
            converterItem.setNewFileName(pdfName);

            // Looks up an existing record for the same sources and method and reuses its task id
            // if one is found; the record is saved inside that callback, which may run after the
            // dialog is already showing.
            ConvertRecordUtil.findRecord(converterItem.getSrcFilePaths(),
                    converterItem.getMethod(),
                    new DatabaseTask.ResultCallback<ConverterItem>() {
                        @Override
                        public void onResult(ConverterItem result) {
                            if (result != null) {
                                converterItem.setTaskId(result.getTaskId());
                            }
                            ConvertRecordUtil.saveRecord(converterItem);
                        }
                    });
            ArrayList<File> fileItems = new ArrayList<>();
            // The MIME type comes from the lower-cased extension through the JDK's file name map.
            String mimeType = URLConnection.getFileNameMap().getContentTypeFor("Share." + StringUtils.getExtension(pdfPath).toLowerCase());
            fileItems.add(new File(pdfPath));
            new ShareDialog(context, ViewIntents.createViewIntent(pdfPath, mimeType), fileItems, ViewIntents.findViewerApps(context, pdfPath, mimeType),
                    Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, null).show();

            // This is the only place in this class that clears the shared task reference after
            // success and empties PictureManager; the other endings leave the pictures in place.
            currentTask = null;
            PictureManager.getInstance().clear();
        }
    }
}
