/*
 * Runs a save-as screen that names a PDF and sends it to a local folder or to one of four cloud
 * destinations, chosen by the type codes 5000 to 5004. onViewCreatedInit reads the intent and
 * arguments, observeViewModel wires the view model's LiveData and observables, and setupViews
 * fills in the first file name through saveByType. A destination picked in openSaveAsPage comes
 * back through onResult into applySaveDestination. A save runs onSaveClicked, performSave, an
 * existence check (runSaveConfirmTask, reached directly for local folders or through
 * checkNameThenSave for clouds), then handleSaveRequest and saveFile. The saved path returns on
 * the file-name LiveData. All steps share the view model's SaveParam, and its saving flag blocks a
 * second save while one is running.
 */
package pdf.cloud.files;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import annotationsupport.AnnotationTaskQueue;
import app.context.ContextHolder;
import cn.norvavio.pdf.viewer.databinding.PdfSaveAsLayoutFragmentBinding;
import onedrive.callback.ErrorDialogCallback;
import cloudcallback.DriveListCallback;
import cloudcallback.DropboxListCallback;
import cloudcallback.ListCallback;
import cloudcallback.OneDriveListCallback;
import cloudcallback.WpsListCallback;
import cloud.brilevo.DriveListTask;
import cloud.brilevo.DropboxListTask;
import cloud.brilevo.OneDriveListTask;
import cloud.brilevo.TimeRangeListTask;
import app.log.FileUtils;
import app.log.Logger;
import app.dialog.DialogFactory;
import app.reader.bars.NavBarAwareFragment;
import imageloader.Md5Util;
import app.cloud3.OneDriveClientHolder;
import app.cloud3.OneDriveHelper;
import settings.TemporaryPrefs;
import com.alibaba.android.arouter.launcher.ARouter;
import storage2.SafUtil;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationConfig;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import storage4.StoragePaths;
import upload.UploadRequest;
import cover.CoverManager;
import app.databinding3.ViewStateUtils;
import warning.NetworkWarningDialog;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.PdfLauncher;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.VipTrialUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class SaveNewPageFragment extends NavBarAwareFragment<PdfSaveAsLayoutFragmentBinding> implements View.OnClickListener {
    /**
     * Log tag passed to Logger.debug by the progress observer and the save task in onSaveClicked.
     */
    private static final String TAG4 = "c";
    /**
     * Request code for the destination picker started by openSaveAsPage; onResult acts only on
     * results with this code and RESULT_OK.
     */
    private static final int REQ_SAVE_AS_FILE = 1501;

    /**
     * These analytics fields and the ones below are read from the fragment arguments in
     * onViewCreatedInit and only sent in the scan_save events; any that are missing stay null.
     */
    private String times;
    private String refer;
    private String referDetail;
    private String vip;
    private String billing;
    private String page;
    private String filterOriginal;
    private String filterGrayscale;
    private String filterEnhance;
    private String filterEnhanceSharpness;
    private String filterBlackWhite;
    private String autoCut;


    /**
     * Created on first use by showProgressDialog and reused after that, so every observer checks
     * it for null before using it.
     */
    private SaveProgressDialog progressDialog;
    /**
     * Comes from the host activity's intent, not the arguments; when it is non-empty the view
     * model runs in silent-save mode and the path area is hidden (visible set to false).
     */
    private String newPagePath = null;
    /**
     * Source file from the arguments. onFileSaved deletes it once a save succeeds, so it must
     * never equal the destination; performSave guards that case for local saves.
     */
    private String originalPath;
    /**
     * Host screen name from the arguments; only the value "SavePathChooseActivity" changes
     * behaviour, by sending the result to redirectToPathChooser.
     */
    private String activityName = "BasePDFReader";
    /**
     * Set only by the OneDrive existence check in performSave to the id that findOneDrivePdfId
     * returns; the overwrite dialog passes it to checkAndSave, so for other types it is the empty
     * string or a value left from an earlier OneDrive check.
     */
    private String savedPath = "";
    /**
     * addCover makes saveFile open the cover editor instead of saving at once; addClose makes
     * onFileSaved finish the host activity after a save.
     */
    private boolean addCover, addClose;

    private SaveAsViewModel viewModel;

    /**
     * Bottom margin is a fixed dimension plus the given height: portrait passes the nav bar
     * height, landscape passes 0. The cast requires the content view to sit in a RelativeLayout,
     * or it throws ClassCastException.
     */
    private void adjustBottomMargin(int navBarHeight){
        View contentView = binding.contentView;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = navBarHeight + getResources().getDimensionPixelSize(R.dimen.pdf_save_as_content_padding_adjust);
        contentView.setLayoutParams(lp);
    }

    /**
     * Creates the base storage directory and any missing parents; performSave calls this before
     * every save type, not only local ones.
     */
    private void ensureSaveDirExists() {
        File saveDir = new File(StoragePaths.baseDir);
        if(!saveDir.exists()) {
            saveDir.mkdirs();
        }
    }

    /**
     * Builds dstPath/input.pdf and compares its absolute path with other, ignoring case. Example:
     * dstPath "/sdcard/Docs" and input "Scan" give "/sdcard/Docs/Scan.pdf", which matches
     * "/SDCARD/docs/scan.pdf", so the result is true.
     */
    private boolean isSameSavePath(String input, String other) {
        String savePath = viewModel.getSaveParam().dstPath;
        File file = new File(savePath + File.separator + input + ".pdf");
        return file.getAbsolutePath().equalsIgnoreCase(other);
    }


    /**
     * Proposes a file name from the destination's listing. If the network check fails, it falls
     * back to the source name with its last extension removed ("report.v2.pdf" gives "report.v2",
     * "README" stays as is) and clears the saving flag. Otherwise it shows the loading dialog, and
     * the view model runs listTask, maps the list through findTask to a name, and passes that name
     * to the consumer below.
     */
    private <T> void runSaveTask(Callable<List<T>> listTask, io.reactivex.functions.Function<List<T>, String> findTask) {
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            String docPath = viewModel.getSaveParam().originalPath;
            String name = new File(docPath).getName();
            int index = name.lastIndexOf(".");
            if (index < 0) {
                setFileName(name);
            } else {
                setFileName(name.substring(0, index));
            }
            viewModel.setSaving(false);
            return;
        }
        setBaseActivityEnabled();
        viewModel.subscribeListTask(listTask, findTask, new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String name) {
                setFileName(name);
                hideLoading();
            }
        });
    }

    /**
     * The callable answers whether the destination file already exists. The loading dialog is
     * skipped when the storage access framework is needed, and the view model runs the callable as
     * a timeout task.
     */
    private void runSaveConfirmTask(Callable<Boolean> callable) {
        if (!viewModel.isSafNeeded()) {
            setBaseActivityEnabled();
        }
        viewModel.subscribeTimeoutTask(callable, new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // A result that arrives after the saving flag was cleared is ignored, but the
                // loading dialog is still hidden so it cannot stay on screen.
                if (viewModel.isSaving()) {
                    handleSaveRequest(result);
                }
                hideLoading();
            }
        });
    }

    /**
     * Confirms that the chosen cloud folder still resolves before checking for an existing file.
     * findTask returns the folder's name; an empty name, "root" in any case, or the last segment
     * of rootDir is accepted (rootDir "My Drive/Scans" accepts "Scans"). Any other name shows the
     * path tip, clears the saving flag and hides loading.
     */
    private void checkNameThenSave(Callable<String> findTask, Callable<Boolean> callable) {
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            viewModel.setSaving(false);
            return;
        }
        setBaseActivityEnabled();
        viewModel.subscribeTimeoutTask(findTask, new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String driveName) {
                String ourName = new File(viewModel.getSaveParam().rootDir).getName();
                if (TextUtils.isEmpty(driveName) || "root".equalsIgnoreCase(driveName) || ourName.equals(driveName)) {
                    runSaveConfirmTask(callable);
                } else {
                    ToastUtil.showToast(getContext(), R.string.pdf_save_as_path_tip);
                    viewModel.setSaving(false);
                    hideLoading();
                }
            }
        });
    }

    /**
     * exit is true when the destination already has the file. For every type except 5002 the user
     * must confirm an overwrite; for 5002, or when nothing exists, saving starts at once. Example:
     * type 5001 with an existing file shows the dialog.
     */
    private void handleSaveRequest(boolean exit) {
        // 5002: Google Drive
        if (exit && viewModel.getSaveParam().type != 5002) {
            showOverwriteConfirm();
        } else {
            saveFile();
        }
    }

    /**
     * Each factory stores the host screen name under "save_new_page_activity", which
     * onViewCreatedInit reads back into activityName.
     */
    public static SaveNewPageFragment newInstance(String from, boolean addCover, boolean addClose) {
        SaveNewPageFragment fragment = new SaveNewPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("save_new_page_activity", from);
        bundle.putBoolean("save_new_page_add_cover", addCover);
        bundle.putBoolean("save_new_page_add_close", addClose);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SaveNewPageFragment newInstanceFromBundle(String from, Bundle bundle) {
        // The caller's bundle itself becomes the arguments, so it also gains the activity key; the
        // rest of its keys (refer, analytics fields, original path) are read as they are.
        SaveNewPageFragment fragment = new SaveNewPageFragment();
        bundle.putString("save_new_page_activity", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The refer value drives isFromScan and is copied into every analytics event.
     */
    public static SaveNewPageFragment newInstanceWithRefer(String from, String refer, String referDetail) {
        SaveNewPageFragment fragment = new SaveNewPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("save_new_page_activity", from);
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dismisses the host's dialog only when the host is a BaseFragmentActivity that is not
     * destroyed, so late async callbacks do nothing on a dead activity.
     */
    private void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity && !activity.isDestroyed()) {
            ((BaseFragmentActivity) activity).dismissDialog();
        }
    }

    /**
     * Copies the picker's result into the shared SaveParam: type and rootDir always, plus only the
     * ids for that type, so the fields of other types keep their old values. An unknown type such
     * as the -1 default from onResult still overwrites type and rootDir.
     */
    private void applySaveDestination(int type, Intent data) {
        SaveAsViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        SaveParam param = vm.getSaveParam();
        param.type = type;

        param.rootDir = data.getStringExtra("save_as_dir_name");
        getBinding().savePathText.setText(viewModel.getSaveParam().rootDir);
        switch (type) {
            case 5000: { // WPS cloud
                // Both ids default to 0 when the picker left them out.
                param.groupId = data.getLongExtra("wps_group_id", 0);
                param.parentId = data.getLongExtra("wps_file_id", 0);
                break;
            }
            case 5001: { // Dropbox
                param.fieldId = data.getStringExtra("dropbox_file_path");
                break;
            }
            case 5002: { // Google Drive
                param.fieldId = data.getStringExtra("google_drive_id");
                break;
            }
            case 5003: { // OneDrive
                param.fieldId = data.getStringExtra("one_drive_id");
                break;
            }
            case 5004: { // local folder
                param.dstPath = data.getStringExtra("local_select_dir_path");
                break;
            }
            default:
                break;
        }
        // Writes the updated parameters back so later steps and observers see the new destination.
        vm.setSaveParam(param);
    }

    /**
     * Rejects null, empty and whitespace-only names ("   " trims to empty), then names
     * FileUtils.isInvalidPath flags, each with its own toast; only a true result lets the save go
     * on.
     */
    private boolean validateFileName(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.public_input_file));
            return false;
        } else if (FileUtils.isInvalidPath(name)) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.public_special_characters_not_allowed));
            return false;
        }
        return true;
    }

    /**
     * Fills in the initial file name for the current destination and does nothing when there is no
     * source path. Local saves are named at once; cloud saves list the remote folder first through
     * runSaveTask.
     */
    private void saveByType(SaveParam saveParam) {
        String path = viewModel.getSaveParam().originalPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Setting this observable also fires the loading callback in observeViewModel, which
        // writes the value back into SaveParam.
        viewModel.loading.set(viewModel.getSaveParam().loading);
        switch (saveParam.type) {
            case 5004: { // local folder
                // getName keeps the extension (for example "scan.pdf"). generateFileName receives
                // that full name with dstPath, and the text before the last dot of its result
                // becomes the file name.
                String nameWithoutExt = new File(saveParam.originalPath).getName();
                String nameWithoutDupe = viewModel.generateFileName(nameWithoutExt, saveParam.dstPath, true);
                setFileName(nameWithoutDupe.substring(0, nameWithoutDupe.lastIndexOf(".")));
                break;
            }
            case 5000: { // WPS cloud
                // Each cloud branch builds the service's ListCallback with the source path and the
                // silent-save flag; it serves as findTask, turning the folder listing into a name.
                ListCallback listCallback = new WpsListCallback(path);
                listCallback.setSilentSave(viewModel.silentSave);
                listCallback.setPath(path);
                runSaveTask(new TimeRangeListTask(saveParam.groupId, saveParam.parentId), listCallback);
                break;
            }
            case 5002: { // Google Drive
                ListCallback listCallback = new DriveListCallback(path);
                listCallback.setSilentSave(viewModel.silentSave);
                listCallback.setPath(path);
                runSaveTask(new DriveListTask(saveParam.fieldId), listCallback);
                break;
            }
            case 5001: { // Dropbox
                ListCallback listCallback = new DropboxListCallback(path);
                listCallback.setSilentSave(viewModel.silentSave);
                listCallback.setPath(path);
                runSaveTask(new DropboxListTask(saveParam.fieldId), listCallback);
                break;
            }
            case 5003: { // OneDrive
                // The loading dialog shows before the OneDrive client check. With no client, login
                // runs first and listing happens only in success; failure hides loading and then
                // lets ErrorDialogCallback handle the error.
                setBaseActivityEnabled();
                if (OneDriveClientHolder.getInstance().getClient() == null) {
                    new OneDriveHelper().login(getActivity(), new ErrorDialogCallback<Void>(getActivity()) {
                        @Override
                        public void success(Void v) {
                            hideLoading();
                            ListCallback<List<Item>, String> listCallback = new OneDriveListCallback(path);
                            listCallback.setSilentSave(viewModel.silentSave);
                            listCallback.setPath(path);
                            runSaveTask(new OneDriveListTask(saveParam.fieldId), listCallback);
                        }

                        @Override
                        public void failure(ClientException error) {
                            hideLoading();
                            super.failure(error);
                        }
                    });
                } else {
                    // The client already exists, so loading is hidden here; runSaveTask shows it
                    // again if the network check passes.
                    hideLoading();
                    ListCallback listCallback = new OneDriveListCallback(path);
                    listCallback.setSilentSave(viewModel.silentSave);
                    listCallback.setPath(path);
                    runSaveTask(new OneDriveListTask(saveParam.fieldId), listCallback);
                }
                break;
            }
        }
    }

    /**
     * The view model is scoped to this fragment. A non-empty newPagePath wins over originalPath:
     * it turns on silent save, allows name editing only when the screen came from a scan, and
     * records the refer page; otherwise the PDF is marked as opened. Either path becomes
     * SaveParam.originalPath.
     */
    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(SaveAsViewModel.class);
        getBinding().setViewModel(viewModel);
        if (!TextUtils.isEmpty(newPagePath)) {
            viewModel.setSilentSave(true);
            viewModel.setDocNameEditing(isFromScan());
            viewModel.setReferPage(refer);
            viewModel.getSaveParam().originalPath = newPagePath;
        } else if (!TextUtils.isEmpty(originalPath)) {
            viewModel.markPdfOpened();
            viewModel.getSaveParam().originalPath = originalPath;
        }
        // Drops the observers this fragment registered before, so a second call does not deliver
        // each value twice.
        if(viewModel.getFileNameLiveData().hasObservers()) {
            viewModel.getFileNameLiveData().removeObservers(this);
        }
        viewModel.getFileNameLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                // The file-name LiveData carries the saved path, and its arrival ends the save, so
                // the progress dialog jumps to 100 and closes before any other check.
                if (progressDialog != null) {
                    progressDialog.updateProgress(100);
                    progressDialog.dismiss();
                }
                if (getActivity() == null) return;
                // Results that arrive while detached or not resumed are dropped, so no navigation
                // happens from a background screen.
                if (!resumed) return;
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showToast(getContext(), R.string.public_error_title);
                    return;
                }
                // When the host is the path chooser, the reader opens and scan follow-ups run;
                // otherwise the normal completion in onFileSaved takes over.
                if (redirectToPathChooser(path)) {
                    notifyScanFinished(path);
                    return;
                }
                if (onFileSaved(path)) {
                    return;
                }
                ToastUtil.showToast(getContext(), R.string.public_error_title);
                getActivity().finish();
            }
        });
        if(viewModel.getProgressLiveData().hasObservers()) {
            viewModel.getProgressLiveData().removeObservers(this);
        }
        viewModel.getProgressLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (progressDialog == null) return;
                // null closes the dialog, a negative value (for example -1) means the save was
                // interrupted and is logged before closing, and any other value is shown as
                // progress.
                if (integer == null) {
                    progressDialog.dismiss();
                } else if (integer < 0) {
                    logSaveInterrupted();
                    progressDialog.dismiss();
                } else {
                    progressDialog.updateProgress(integer);
                }
                Logger.debug(TAG4, "onChanged: Progress " + integer);
            }
        });
        if(viewModel.getSuccessLiveData().hasObservers()) {
            viewModel.getSuccessLiveData().removeObservers(this);
        }
        viewModel.getSuccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // Only an explicit true shows the loading dialog; false or null hides it.
                if (success != null && success) {
                    setBaseActivityEnabled();
                } else {
                    hideLoading();
                }
            }
        });
        if(viewModel.getSaveFinishLiveData().hasObservers()) {
            viewModel.getSaveFinishLiveData().removeObservers(this);
        }
        viewModel.getSaveFinishLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // true opens the progress dialog; false or null closes it if it exists.
                if(b != null && b) {
                    showProgressDialog();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        //订阅用户保存时的文件名变化
        viewModel.fileName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Keeps SaveParam.dstName in step with what the user types, so performSave reads
                // the current text.
                viewModel.getSaveParam().dstName = viewModel.fileName.get();
            }
        });
        viewModel.loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SaveParam saveParam = viewModel.getSaveParam();
                // Mirrors the loading observable into SaveParam and pushes the parameters back
                // through setSaveParam.
                saveParam.loading = viewModel.loading.get();
                viewModel.setSaveParam(saveParam);
            }
        });
    }

    /**
     * Order matters: the click handlers are set first, then the privilege check, path label and
     * initial name through saveByType, all of which need the view model from observeViewModel. The
     * name field is capped at 80 characters.
     */
    private void setupViews() {
        ViewStateUtils.setSafeClickListener(getBinding().changePathButton, this);
        ViewStateUtils.setSafeClickListener(getBinding().saveButton, this);
        ViewStateUtils.setSafeClickListener(getBinding().contentView, this);
        getBinding().toolbar.setOnLeftButtonClickListener(new KSToolbar.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from a scan, back logs the click and finishes the whole activity;
                // otherwise the normal back handling runs.
                if (isFromScan()) {
                    logSaveClick("save_page_back_btn");
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        getBinding().fileNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        viewModel.checkPrivilege();
        getBinding().savePathText.setText(viewModel.getSaveParam().rootDir);
        saveByType(viewModel.getSaveParam());
        boolean fromNewPage = !TextUtils.isEmpty(newPagePath);
        // The path area is hidden when saving a new page and shown when saving an opened PDF.
        viewModel.visible.set(!fromNewPage);
        getBinding().toolbar.setTitle("");
        getBinding().toolbar.setOnRightButtonTextClickListener(new KSToolbar.OnRightButtonTextClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's text button and the save button both go through onSaveClicked, so
                // they share the same checks.
                onSaveClicked();
            }
        });
    }

    /**
     * True only for these four refer values; a null refer gives false.
     */
    private boolean isFromScan() {
        return refer != null && (refer.equals("main_top") || refer.equals("main_add_scan")
                || refer.equals("main_add_photo") || refer.equals("third_app"));
    }

    /**
     * Only for scan flows: records daily use, logs the result and broadcasts "action_scan_finish"
     * locally; requireNonNull throws if the fragment is detached.
     */
    private void notifyScanFinished(String path) {
        if (isFromScan()) {
            VipTrialUtils.recordDailyUse();
            logSaveResult(path);
            Intent intentFinish = new Intent("action_scan_finish");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intentFinish);
        }
    }

    private void logSaveClick(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.trackEvent("new_save", bundle);
    }

    private void logSaveSubmit(String fileName, String saveTo) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", "save_page_save_btn");
        bundle.putString("file_name", fileName);
        bundle.putString("save_to", saveTo);
        Analytics.trackEvent("new_save", bundle);
    }

    /**
     * Uses the same keys as logSaveResult, but the hash is empty and the error is "interrupt".
     */
    private void logSaveInterrupted() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "true");
        bundle.putString("refer", refer);
        bundle.putString("times", times);
        bundle.putString("vip", vip);
        bundle.putString("billing", billing);
        bundle.putString("page", page);
        bundle.putString("filter_original", filterOriginal);
        bundle.putString("filter_grayscale", filterGrayscale);
        bundle.putString("filter_enhance", filterEnhance);
        bundle.putString("filter_enhanceshapness", filterEnhanceSharpness);
        bundle.putString("filter_blackwhite", filterBlackWhite);
        bundle.putString("auto_cut", autoCut);
        bundle.putString("file_MD5", "");
        bundle.putString("error", "interrupt");
        Analytics.trackEvent("scan_save", bundle);
    }

    private void logSaveResult(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("result", "true");
        bundle.putString("refer", refer);
        bundle.putString("times", times);
        bundle.putString("vip", vip);
        bundle.putString("billing", billing);
        bundle.putString("page", page);
        bundle.putString("filter_original", filterOriginal);
        bundle.putString("filter_grayscale", filterGrayscale);
        bundle.putString("filter_enhance", filterEnhance);
        bundle.putString("filter_enhanceshapness", filterEnhanceSharpness);
        bundle.putString("filter_blackwhite", filterBlackWhite);
        bundle.putString("auto_cut", autoCut);
        // The hash is made from the saved path string by Md5Util.stringMd5.
        bundle.putString("file_MD5", Md5Util.stringMd5(path));
        bundle.putString("error", "");
        Analytics.trackEvent("scan_save", bundle);
    }

    private void logSaveShow() {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", "save_page");
        Analytics.trackEvent("new_save", bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_layout_fragment;
    }

    @Override
    protected View getToolbarView() {
        return binding.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orientation forced here is undone in onViewTeardown, which restores the reader's
        // locked orientation or passes -1.
        setOrientation(1);
        EventLogger.getInstance().showScreen(getActivity(), 22358);
    }

    @Override
    protected void onViewCreatedInit(View view) {
        // Arguments are read before observeViewModel, which needs newPagePath, originalPath and
        // refer; setupViews comes last because it needs the view model.
        newPagePath = requireActivity().getIntent().getStringExtra("save_new_page_path");
        Bundle arguments = getArguments();
        if (arguments != null) {
            activityName = arguments.getString("save_new_page_activity", "BasePDFReader");
            addCover = arguments.getBoolean("save_new_page_add_cover", false);
            addClose = arguments.getBoolean("save_new_page_add_close", false);
            refer = arguments.getString("pdf_refer");
            referDetail = arguments.getString("pdf_refer_detail");
            times = arguments.getString("times");
            vip = arguments.getString("vip");
            billing = arguments.getString("billing");
            page = arguments.getString("page");
            filterOriginal = arguments.getString("filter_original");
            filterGrayscale = arguments.getString("filter_grayscale");
            filterEnhance = arguments.getString("filter_enhance");
            filterEnhanceSharpness = arguments.getString("filter_enhanceshapness");
            filterBlackWhite = arguments.getString("filter_blackwhite");
            autoCut = arguments.getString("auto_cut");
            // An empty default means observeViewModel treats a missing source path as no opened
            // PDF.
            originalPath = arguments.getString("save_new_page_original_path", "");
        }
        observeViewModel();
        if (isFromScan()) {
            logSaveShow();
        }
        setupViews();
    }

    @Override
    protected void onViewTeardown() {
        // A null view model means setup never ran, so there is nothing to restore or release.
        if (viewModel == null) {
            return;
        }
        OrientationConfig screenSettings = ReaderSettings.getInstance().getOrientationConfig();
        if (screenSettings.isLocked()) {
            setOrientation(screenSettings.getOrientation());
        } else {
            setOrientation(-1);
        }
        // Only the progress and file-name observers are removed by hand; the view model is then
        // released.
        viewModel.getProgressLiveData().removeObservers(this);
        viewModel.getFileNameLiveData().removeObservers(this);
        viewModel.release();
    }

    @Override
    protected void onLandscapeNavBar(boolean shown, int height) {
        super.onLandscapeNavBar(shown, height);
        // In landscape the nav bar adds no margin, so only the fixed padding stays.
        adjustBottomMargin(0);
    }

    @Override
    protected void onPortraitNavBar(boolean shown, int height) {
        super.onPortraitNavBar(shown, height);
        adjustBottomMargin(height);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {}

    @Override
    protected void bindData(View view, Bundle bundle, Object extra) {}

    /**
     * LogisticsCenter.completion resolves the route to its destination class, so a plain Intent
     * can be started for a result from this fragment with REQ_SAVE_AS_FILE; "save_as_from_key" 2
     * goes along as an extra.
     */
    private void openSaveAsPage() {
        Postcard postcard = ARouter.getInstance()
                .build("/document/save/SaveAsActivity")
                .withInt("save_as_from_key", 2);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, REQ_SAVE_AS_FILE);
    }

    /**
     * save file complete callback
     */
    private boolean onFileSaved(String path) {
        // The cast requires a BasePDFReader host. After a save it updates the reader's path,
        // broadcasts the absolute path, shows the file name, pops the whole back stack, resets the
        // annotation queue's mode to 0, deletes the source file, and finishes if addClose is set.
        BasePDFReader activity = (BasePDFReader) getActivity();
        if (activity == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        activity.updateFilePath(path);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent().setAction("local_broadcast_estimate_compress_key").putExtra("FILEPATH", file.getAbsolutePath()));
        ToastUtil.showToast(getContext(), file.getName());
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AnnotationTaskQueue.getInstance().setMode(0);
        if (!TextUtils.isEmpty(originalPath)) {
            File originalFile = new File(originalPath);
            if (originalFile.exists()) {
                originalFile.delete();
            }
        }
        if (addClose) {
            getActivity().finish();
        }
        return true;
    }

    private boolean redirectToPathChooser(String path) {
        // Only the path-chooser host is redirected: it opens the new file in the reader with the
        // host's "new_from_key" extra and the refer data, then finishes, and true tells the caller
        // to run the scan follow-ups.
        if (ObjectUtil.equal(activityName, "SavePathChooseActivity")) {
            PdfLauncher.openPdfReader(getActivity(), path, true, getActivity().getIntent()
                            .getStringExtra("new_from_key"),
                    refer, referDetail);
            getActivity().finish();
            return true;
        }
        return false;
    }

    private void setFileName(String name) {
        // Both fields are set: dstName at once, and the observable to update the edit text (whose
        // callback writes dstName again).
        viewModel.getSaveParam().dstName = name;
        viewModel.fileName.set(name);
    }

    @Override
    public void onClick(View v) {
        // A tap on the content area takes focus, which draws it away from the name field.
        if (v.getId() == R.id.content) {
            v.requestFocus();
            v.requestFocusFromTouch();
        } else if (v.getId() == R.id.tv_change_path) {
            //edit save path
            if (isFromScan()) {
                logSaveClick("save_page_saveto_btn");
            }
            openSaveAsPage();
        } else if (v.getId() == R.id.bt_save) {
            //save file
            onSaveClicked();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        if (requestCode == REQ_SAVE_AS_FILE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int save_as_type = data.getIntExtra("file_save_type", -1);
                applySaveDestination(save_as_type, data);
            }
        }
    }

    private void showProgressDialog() {
        // One dialog instance is reused, but it is bound to the current view model each time
        // before it shows.
        if (progressDialog == null) {
            progressDialog = new SaveProgressDialog(getContext());
        }
        progressDialog.setViewModel(viewModel);
        progressDialog.show();
    }

    private void showOverwriteConfirm() {
        // The dialog cannot be dismissed by back or an outside touch, so the user must pick a
        // button; cancel clears the saving flag.
        Dialog dialog = DialogFactory
                .createWithOptions(getContext(), getString(R.string.pdf_save_as_tip), "", -1)
                .getBuilder()
                .setCancelable(false)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewModel.setSaving(false);
                    }
                })
                .setPositiveButton(R.string.pdf_save_as_confirm_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // checkAndSave runs with savedPath first, then the normal save path in
                        // saveFile.
                        viewModel.checkAndSave(savedPath);
                        saveFile();
                        dialog.dismiss();
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        // The title view is found by id in the dialog window and its text is set to 16.
        TextView messageText = (TextView) dialog.getWindow().findViewById(R.id.alertTitle);
        messageText.setTextSize(16);
    }

    /**
     * Despite its name it shows the host's loading dialog, and only when the host is a
     * BaseFragmentActivity.
     */
    private void setBaseActivityEnabled() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showLoadingDialog(false);
        }
    }

    private void saveFile() {
        // Cancels the pending list or check task first, so its callback cannot change the name or
        // start another save during this one.
        viewModel.cancelCurrentTask();
        if (!viewModel.isSafNeeded()) {
            showProgressDialog();
        }
        if (addCover) {
            viewModel.showEditorCover();
        } else {
            viewModel.doSave();
        }
    }

    /**
     * A null context means the fragment is detached. When SafUtil.needsPermission is true, a
     * destination type must be chosen first. The save itself runs only with a valid name and no
     * save in progress, which blocks double taps.
     */
    private void onSaveClicked() {
        Context ctx = getContext();
        if(ctx == null) {
            return;
        }
        if (SafUtil.needsPermission() && !viewModel.isSaveTypeSelected()) {
            ToastUtil.showLong(ctx, R.string.save_to_select_folder);
            return;
        }
        Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                if (validateFileName(viewModel.fileName.get()) && !viewModel.isSaving()) {
                    viewModel.setSaving(true);
                    performSave();
                    Logger.debug(TAG4, "onClick: =====");
                }
            }
        };
        // On the first local save the warning dialog shows once the tip has not been recorded as
        // shown, and the save runs whatever the user answers.
        if(viewModel.localChecked.get() && !TemporaryPrefs.isAdapter11LocalSaveTipShown(ctx)) {
            NetworkWarningDialog dialog = new NetworkWarningDialog(ctx, refer);
            dialog.setResultCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    saveTask.run();
                }
            });
            dialog.show();
            return;
        }
        saveTask.run();
    }

    @Override
    public boolean isFullScreen() {
        // Coming from a scan, every call logs a manual-close click before the base result comes
        // back.
        if (isFromScan()) {
            logSaveClick("save_page_manual_close_btn");
        }
        return super.isFullScreen();
    }

    /**
     * Picks a unique name in dstPath for every type, adds ".pdf", and sets the cover manager's
     * type, then branches. Local saves check the file directly. Cloud saves go through
     * checkNameThenSave, with the cover manager as the folder-name lookup and an UploadRequest or
     * OneDrive lookup as the existence check.
     */
    public void performSave() {
        final SaveParam param = viewModel.getSaveParam();

        if (isFromScan()) {
            logSaveSubmit(param.dstName, param.rootDir);
        }

        String name = PdfUtils.findUniqueFileName(param.dstPath, param.dstName);
        param.dstName = name;
        final String pdfName = name + ".pdf";

        CoverManager coverManager = viewModel.getCoverManager();
        coverManager.setType(param.type);
        ensureSaveDirExists();
        switch (param.type) {
            case 5004: { // local folder
                final File file = new File(param.dstPath + File.separator + pdfName);
                // The destination is compared with the source ignoring case; saving over the
                // source is refused, since onFileSaved deletes the source afterward.
                if (isSameSavePath(name, param.originalPath)) {
                    ToastUtil.showToast(getContext(), R.string.pdf_save_as_override_path_tip);
                    viewModel.setSaving(false);
                } else if (!file.getParentFile().exists()) { // The save folder has been removed.
                    ToastUtil.showToast(getContext(), R.string.pdf_save_as_path_tip);
                    viewModel.setSaving(false);
                } else {
                    runSaveConfirmTask(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            // The existence check runs on the view model's task, and a true result
                            // leads to the overwrite dialog.
                            return file.exists();
                        }
                    });
                }
                break;
            }

            case 5000: // WPS cloud
                // The request is built from the view model's template with the WPS group and
                // parent ids, and its name is set after build.
                UploadRequest request = viewModel.createTemplateParam()
                        .setGroupId(param.groupId)
                        .setParentId(param.parentId)
                        .setType(param.type)
                        .build();
                request.setDstName(pdfName);
                coverManager.setParentId(param.parentId);
                checkNameThenSave(coverManager, request);
                break;
            case 5002: // Google Drive
            case 5001: // Dropbox
                UploadRequest upRequest = viewModel.createTemplateParam()
                        .setFieldId(param.fieldId)
                        .setType(param.type)
                        .build();
                upRequest.setDstName(pdfName);
                coverManager.setFieldId(param.fieldId);
                checkNameThenSave(coverManager, upRequest);
                break;

            case 5003: { // OneDrive
                coverManager.setFieldId(param.fieldId);
                checkNameThenSave(coverManager, new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The found id is kept in savedPath for the overwrite dialog; a non-empty
                        // id means a file with this name already exists.
                        savedPath = CloudFileUtil.findOneDrivePdfId(param.fieldId, pdfName);
                        return !savedPath.isEmpty();
                    }
                });
                break;
            }
        }
    }
}
