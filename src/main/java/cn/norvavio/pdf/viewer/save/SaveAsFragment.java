/*
 * Presents a Save As screen for a PDF: the user picks a file name and a destination (WPS cloud,
 * Dropbox, Google Drive, OneDrive or a local folder), and the fragment drives a SaveAsViewModel
 * that runs the background work and reports busy state, progress and the saved path through
 * LiveData. The source path comes from the host intent's new-page extra or from the fragment
 * arguments. Once the view model is set up, a preliminary task for the current destination fills
 * the name field. Pressing save validates the name, checks the destination for a same-named file,
 * asks before overwriting, then saves under a progress dialog. The resulting path either goes back
 * to the path chooser or is handed to the reader activity.
 */
package cn.norvavio.pdf.viewer.save;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.i.a.d.u;

import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.cloud.AuthCallback;
import cn.norvavio.pdf.share.cloud.client.AuthHelper;
import cn.norvavio.pdf.share.cloud.client.DropboxManager;
import cn.norvavio.pdf.share.cloud.client.OneDriveManager;
import cn.norvavio.pdf.share.constants.ShareConstants;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.RegexUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.PathChooserLauncher;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.PdfSaveAsLayoutFragmentBinding;
import cn.norvavio.pdf.viewer.save.cloud.api.operation.DropboxSaveAsOperation;
import cn.norvavio.pdf.viewer.save.cloud.api.operation.GoogleDriveSaveAsOperation;
import cn.norvavio.pdf.viewer.save.cloud.api.operation.OneDriveSaveAsOperation;
import cn.norvavio.pdf.viewer.save.cloud.api.operation.WpsCloudSaveAsOperation;
import cn.norvavio.pdf.viewer.save.cloud.api.request.FileExistRequest;
import cn.norvavio.pdf.viewer.save.cloud.api.request.SaveAsRequest;
import cn.norvavio.pdf.viewer.save.cloud.task.DropboxSaveAsTask;
import cn.norvavio.pdf.viewer.save.cloud.task.GoogleDriveSaveAsTask;
import cn.norvavio.pdf.viewer.save.cloud.task.OneDriveSaveAsTask;
import cn.norvavio.pdf.viewer.save.cloud.task.SaveAsTask;
import cn.norvavio.pdf.viewer.save.cloud.task.WpsCloudSaveAsTask;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * PDF Save As fragment.
 */
public class SaveAsFragment extends ShellFragment<PdfSaveAsLayoutFragmentBinding> implements View.OnClickListener {
    private static final String TAG = SaveAsFragment.class.getSimpleName();
    private SaveAsViewModel viewModel;
    /**
     * Caller class name from the arguments, defaulting to "BasePDFReader"; the value
     * "SavePathChooseActivity" makes the result go back to the path chooser instead of the reader.
     */
    private String sourceActivity;
    /**
     * Created on first use in showProgressDialog and reused after that; the progress observer
     * skips updates while it is still null.
     */
    private SaveProgressDialog progressDialog;
    /**
     * When true, doSave calls saveAsCover instead of saveAsNew; only newInstance can set it.
     */
    private boolean addCover;
    /**
     * When non-empty, becomes the source path unless a new-page path exists, and the file at this
     * path is deleted after a successful save in finishWithSavedFile.
     */
    private String originalPath;
    /**
     * Result of the OneDrive existence lookup for the chosen name, where empty means no match; it
     * is later passed to confirmOverwrite. It is only assigned in the OneDrive branch of
     * startSave.
     */
    private String uploadedPath = "";
    /**
     * Read from the host intent; a non-empty value puts the view model in new-page mode, takes
     * priority over originalPath and locks the name field.
     */
    private String newPagePath = null;

    /**
     * 创建实例
     *
     * @param activityClsName 调用方类名
     * @param cover           是否替换
     * @return 实例
     */
    public static SaveAsFragment newInstance(String activityClsName, boolean cover) {
        // The keys written here are the ones setupViews reads back; a missing cover flag reads as
        // false.
        SaveAsFragment fragment = new SaveAsFragment();
        Bundle args = new Bundle();
        args.putString("save_new_page_activity", activityClsName);
        args.putBoolean("save_new_page_add_cover", cover);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建实例
     *
     * @param activityClsName 调用方类名
     * @param originalPath    原文档路径
     * @return 实例
     */
    public static SaveAsFragment newInstanceWithOriginal(String activityClsName, String originalPath) {
        // No cover flag is stored, so addCover stays false; the original path becomes the source
        // and is deleted once the save succeeds.
        SaveAsFragment fragment = new SaveAsFragment();
        Bundle args = new Bundle();
        args.putString("save_new_page_activity", activityClsName);
        args.putString("save_new_page_original_path", originalPath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建实例
     *
     * @param activityClsName 调用方类名
     * @return 实例
     */
    public static SaveAsFragment newDefaultInstance(String activityClsName) {
        // Only the caller is recorded, so the source path is left as the view model already holds
        // it unless the host intent carries a new-page path.
        SaveAsFragment fragment = new SaveAsFragment();
        Bundle args = new Bundle();
        args.putString("save_new_page_activity", activityClsName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_layout_fragment;
    }

    @Override
    protected View getTopBar() {
        return binding.toolbar;
    }

    @Override
    protected void observeViewModel() {
        // viewModel is only assigned in initViewModel, so until then there are no observers to
        // detach and no state to reset.
        if (viewModel == null) {
            return;
        }
        viewModel.getProgressLiveData().removeObservers(this);
        viewModel.getResultLiveData().removeObservers(this);
        viewModel.reset();
    }

    @Override
    protected void setupViews(View contentView) {
        // Read on every setupViews call; initViewModel checks this value before originalPath.
        newPagePath = requireActivity().getIntent().getStringExtra("save_new_page_path");
        Bundle arguments = getArguments();
        // Missing arguments fall back to the same defaults as missing keys: the reader caller, no
        // cover, no original path.
        sourceActivity = arguments != null ? arguments.getString("save_new_page_activity", "BasePDFReader") : "BasePDFReader";
        addCover = arguments != null && arguments.getBoolean("save_new_page_add_cover", false);
        originalPath = arguments != null ? arguments.getString("save_new_page_original_path", "") : "";
        // initViewModel must run before bindViews, which reads the view model's params and
        // fileName field.
        initViewModel();
        bindViews();

    }

    @Override
    protected void onContentLoaded(View contentView, Bundle savedState, Object binding) {
        // With the new-page extra present, views are set up directly rather than through the base
        // class's content-loaded handling.
        if (requireActivity().getIntent().hasExtra("save_new_page_path")) {
            setupViews(contentView);
        } else {
            super.onContentLoaded(contentView, savedState, (PdfSaveAsLayoutFragmentBinding) binding);
        }
    }

    @Override
    protected void onBarsShown(boolean navigationBar, int topBarHeight) {
        super.onBarsShown(navigationBar, topBarHeight);
        // With the bars shown, the save button's bottom margin is just the fixed dimension.
        setContentBottomMargin(0);
    }

    @Override
    protected void onBarsHidden(boolean navigationBar, int topBarHeight) {
        super.onBarsHidden(navigationBar, topBarHeight);
        // With the bars hidden, the bar height is added: for example a 16px dimension and a 56px
        // bar give a 72px margin.
        setContentBottomMargin(topBarHeight);
    }

    private void initViewModel() {
        // Scoped to this fragment, so the same instance is returned across configuration changes
        // of this fragment.
        viewModel = ViewModelProviders.of(this).get(SaveAsViewModel.class);
        getBinding().setViewModel(viewModel);
        // A new-page path wins over an original path; if both are empty the source path is left
        // untouched.
        if (!TextUtils.isEmpty(newPagePath)) {
            viewModel.setNewPageMode(true);
            viewModel.getParams().sourcePath = newPagePath;
        } else if (!TextUtils.isEmpty(originalPath)) {
            viewModel.initFromOriginal();
            viewModel.getParams().sourcePath = originalPath;
        }
        viewModel.getResultLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String token) {
                // The dialog is completed and closed before the token is routed, so it is gone
                // even when the activity has already left.
                progressDialog.setProgress(100);
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (!isActive) {
                    return;
                }
                // Routing order: the chooser caller first, then the reader with a non-empty path;
                // any token neither accepts ends in an error toast and finishing the activity.
                if (returnToChooser(token)) {
                    return;
                }
                if (finishWithSavedFile(token)) {
                    return;
                }
                ToastUtil.show(getContext(), R.string.public_error_title);
                getActivity().finish();
            }
        });
        viewModel.getProgressLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer p) {
                if (progressDialog == null) {
                    return;
                }
                // Null and negative values both close the dialog; zero or more is shown as the
                // percentage, so -1 dismisses while 40 sets 40.
                if (p == null) {
                    progressDialog.dismiss();
                } else {
                    if (p < 0) {
                        progressDialog.dismiss();
                    } else {
                        progressDialog.setProgress(p);
                    }
                }
                Log.d(TAG, "onChanged: Progress " + p);
            }
        });
        viewModel.getBusyLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean busy) {
                // A null busy value counts as idle and hides the loading indicator.
                if (busy == null || !busy) {
                    hideLoading();
                    return;
                }
                startLoading();
            }
        });
        viewModel.fileName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int id) {
                // Keeps params.fileName equal to the bound field on each edit; unlike format, no
                // updateParams call follows.
                viewModel.getParams().fileName = viewModel.fileName.get();
            }
        });
        viewModel.format.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SaveAsParams params = viewModel.getParams();
                // A format change writes the whole params object back through updateParams.
                params.format = viewModel.format.get();
                viewModel.updateParams(params);
            }
        });
    }

    private void bindViews() {
        // Clicks on the content area only move focus onto it (see onClick), pulling focus away
        // from the name field.
        getBinding().content.setOnClickListener(this);
        getBinding().tvChangePath.setOnClickListener(this);
        getBinding().btSave.setOnClickListener(this);
        getBinding().toolbar.setOnLeftButtonClickListener(
                new KSToolbar.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        // Caps typed names at 80 characters; ".pdf" is appended later in startSave.
        getBinding().etFileName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        // State is reset before the path label and the preliminary name task read params.
        viewModel.resetState();
        getBinding().tvPath.setText(viewModel.getParams().dirName);
        startSaveTaskOrNothing(viewModel.getParams());
        boolean fromNewPage = !TextUtils.isEmpty(newPagePath);
        // The name can be edited only outside new-page mode, where the toolbar title also becomes
        // the plain save title.
        viewModel.nameEditable.set(!fromNewPage);
        if (fromNewPage) {
            getBinding().toolbar.setTitle(getResources().getString(R.string
                    .public_save));
        }
    }

    private void openSavePathChooser() {
        // The route is resolved through ARouter and LogisticsCenter into a concrete destination
        // class, then started as a plain intent so the result returns under request code 1501 to
        // onActivityResultHandled.
        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/document/save/SaveAsActivity")
                .withInt("save_as_from_key", 2);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, 1501);
    }

    private void handlePathResult(int saveAsType, Intent data) {
        if (viewModel == null) {
            return;
        }
        // The save type and folder label are always replaced; for example 5001 additionally copies
        // dropbox_file_path into cloudFolderId.
        SaveAsParams params = viewModel.getParams();
        params.saveType = saveAsType;
        params.dirName = data.getStringExtra("save_as_dir_name");
        getBinding().tvPath.setText(viewModel.getParams().dirName);
        switch (saveAsType) {
            case 5000: // WPS cloud
                // Missing WPS ids default to 0; a type outside 5000 to 5004 changes only the type
                // and folder label.
                params.groupId = data.getLongExtra("wps_group_id", 0L);
                params.fileId = data.getLongExtra("wps_file_id", 0L);
                break;
            case 5001: // Dropbox
                params.cloudFolderId = data.getStringExtra("dropbox_file_path");
                break;
            case 5002: // Google Drive
                params.cloudFolderId = data.getStringExtra("google_drive_id");
                break;
            case 5003: // OneDrive
                params.cloudFolderId = data.getStringExtra("one_drive_id");
                break;
            case 5004: // local storage
                params.localDirPath = data.getStringExtra("local_select_dir_path");
                break;
        }
        viewModel.updateParams(params);
    }

    private void startSaveTaskOrNothing(SaveAsParams params) {
        // Without a source path there is no name to resolve, so nothing runs.
        String originalPath = viewModel.getParams().sourcePath;
        if (TextUtils.isEmpty(originalPath)) {
            return;
        }
        // Re-applies the stored format to the bound field so the screen shows it.
        viewModel.format.set(viewModel.getParams().format);
        switch (params.saveType) {
            case 5000: // WPS cloud
                // Each cloud branch pairs an operation that lists the destination folder with a
                // task that maps that listing to a file name; the task also carries the view
                // model's progress listener and the source path.
                SaveAsTask task =
                        new WpsCloudSaveAsTask(originalPath);
                task.setListener(viewModel.progressListener);
                task.setPath(originalPath);
                runListSave(new WpsCloudSaveAsOperation(
                        params.groupId,
                        params.fileId), task);
                break;
            case 5001: // Dropbox
                // The Dropbox client is initialised with the app key before its operation runs.
                DropboxManager.init(AppConfig.getInstance().getDropboxKey());
                SaveAsTask DropboxTask =
                        new DropboxSaveAsTask(originalPath);
                DropboxTask.setListener(viewModel.progressListener);
                DropboxTask.setPath(originalPath);
                runListSave(new DropboxSaveAsOperation(
                        params.cloudFolderId), DropboxTask);

                break;
            case 5002: // Google Drive
                SaveAsTask GoogleDriveTask =
                        new GoogleDriveSaveAsTask(originalPath);
                GoogleDriveTask.setListener(viewModel.progressListener);
                GoogleDriveTask.setPath(originalPath);
                runListSave(new GoogleDriveSaveAsOperation(
                        params.cloudFolderId), GoogleDriveTask);
                break;
            case 5003: // OneDrive, authorize first if no account
                // Loading stays up while OneDrive has no account; the listing runs only after
                // authorization succeeds, and an error just hides loading and defers to the base
                // callback.
                startLoading();
                if (OneDriveManager.getInstance().getAccount() == null) {
                    AuthHelper authHelper = new AuthHelper();
                    authHelper.authorize(getActivity(), new AuthCallback<Void>(getActivity()) {
                        @Override
                        public void onError(com.onedrive.sdk.core.ClientException e) {
                            hideLoading();
                            super.onError(e);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            hideLoading();
                            SaveAsTask<List<u>, String> OneDriveTask =
                                    new OneDriveSaveAsTask(originalPath);
                            OneDriveTask.setListener(viewModel.progressListener);
                            OneDriveTask.setPath(originalPath);
                            runListSave(new OneDriveSaveAsOperation(
                                    params.cloudFolderId), OneDriveTask);
                        }
                    });
                } else {
                    hideLoading();
                    SaveAsTask<List<u>, String> OneDriveTask =
                            new OneDriveSaveAsTask(originalPath);
                    OneDriveTask.setListener(viewModel.progressListener);
                    OneDriveTask.setPath(originalPath);
                    runListSave(new OneDriveSaveAsOperation(
                            params.cloudFolderId), OneDriveTask);
                }
                break;
            case 5004: // local storage
                // Local storage needs no network: resolveName gives a name for the chosen folder,
                // and the text after the last dot is dropped, so "a.b.pdf" becomes "a.b". The
                // resolved name must contain a dot.
                String nop = new File(params.sourcePath).getName();
                String nou = viewModel.resolveName(nop, params.localDirPath, true);
                setFileName(nou.substring(0, nou.lastIndexOf(".")));
                break;
        }
    }

    private void runSaveCallable(Callable<Boolean> save) {
        startLoading();
        viewModel.runTask(save, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // The existence result is acted on only if the view model still reports busy when
                // the check finishes; loading is hidden either way.
                if (viewModel.isBusy()) {
                    handleSaveResult(result);
                }
                hideLoading();
            }
        });
    }

    private <T> void runListSave(Callable<List<T>> spr,
                                 Function<List<T>, String> resolver) {
        // Offline, the field falls back to the source file name without its extension, so
        // "/sdcard/Docs/report.pdf" gives "report", and the saving flag is cleared.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            String p = viewModel.getParams().sourcePath;
            String name = new File(p).getName();
            setFileName(name.substring(0, name.lastIndexOf(".")));
            viewModel.setSaving(false);
            return;
        }
        startLoading();
        // runListTask runs the listing, passes its list through the resolver, and the resulting
        // name fills the field.
        viewModel.runListTask(spr, resolver, new Consumer<String>() {
            @Override
            public void accept(String trueName) {
                setFileName(trueName);
                hideLoading();
            }
        });
    }

    /**
     * The first callable yields the destination's cloud folder name and the second checks whether
     * the file exists; the check runs only if the names agree.
     */
    private void checkNameThenRun(final Callable<String> scd, Callable<Boolean> save) {
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            viewModel.setSaving(false);
            return;
        }
        startLoading();
        viewModel.runTask(scd, new Consumer<String>() {
            @Override
            public void accept(String cloudName) {
                // The last element of dirName is compared with the cloud name: for "Docs/Reports",
                // a cloud name of "Reports", an empty name or "root" continue, while "Archive"
                // shows the path tip and stops.
                String underName = new File(viewModel.getParams().dirName).getName();
                if (TextUtils.isEmpty(cloudName)
                        || "root".equalsIgnoreCase(cloudName)
                        || underName.equals(cloudName)) {
                    runSaveCallable(save);
                } else {
                    ToastUtil.show(getContext(), R.string.pdf_save_as_path_tip);
                    viewModel.setSaving(false);
                    hideLoading();
                }
            }
        });
    }

    private boolean isSamePath(String name, String path) {
        SaveAsParams params = viewModel.getParams();
        // The comparison ignores case, so folder "/sdcard/Docs" with name "Report" matches
        // "/sdcard/docs/report.pdf".
        File next = new File(params.localDirPath
                + File.separator + name + ".pdf");
        return next.getAbsolutePath().equalsIgnoreCase(path);
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SaveProgressDialog(getContext());
        }
        // The dialog is rebound to the view model on each show, even when it is reused.
        progressDialog.bindViewModel(viewModel);
        progressDialog.show();
    }

    public void startSave() {
        SaveAsParams params = viewModel.getParams();
        // The name from params plus ".pdf" is used for every existence check below.
        final String fn = params.fileName + ".pdf";
        final SaveAsRequest request = viewModel.getRequest();
        request.setSaveType(params.saveType);
        // Creates the shared save folder, which is separate from the local destination folder that
        // the local branch checks itself.
        ensureSaveDirectory();
        switch (params.saveType) {
            case 5000: // WPS cloud
                // For WPS, the existence request is built from the group and file ids, while the
                // save request keeps only the file id.
                FileExistRequest.Builder builder = viewModel.getRequestBuilder();
                builder.setGroupId(params.groupId);
                builder.setFileId(params.fileId);
                builder.setSaveType(params.saveType);
                SaveAsRequest seek = builder.build();
                seek.setFileName(fn);
                request.setFileId(params.fileId);
                checkNameThenRun(request, seek);
                break;
            case 5001: // Dropbox
            case 5002: // Google Drive
                // Dropbox and Google Drive share one path: both are keyed by the chosen cloud
                // folder id.
                builder = viewModel.getRequestBuilder();
                builder.setFolderId(params.cloudFolderId);
                builder.setSaveType(params.saveType);
                seek = builder.build();
                seek.setFileName(fn);
                request.setFolderId(params.cloudFolderId);
                checkNameThenRun(request, seek);
                break;
            case 5003: // OneDrive
                request.setFolderId(params.cloudFolderId);
                checkNameThenRun(request, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // OneDrive's existence check looks the name up in the folder and keeps the
                        // found id for the overwrite step.
                        uploadedPath = CloudFileFinder.findFileId(params.cloudFolderId, fn);
                        return !uploadedPath.isEmpty();
                    }
                });
                break;
            case 5004: // local storage
                final File file = new File(params.localDirPath + File.separator + fn);
                // Saving over the source file is refused outright, and a destination folder that
                // no longer exists stops the save; both reset the saving flag.
                if (isSamePath(params.fileName, params.sourcePath)) {
                    ToastUtil.show(getContext(), R.string.pdf_save_as_override_path_tip);
                    viewModel.setSaving(false);
                    return;
                } else {
                    if (!file.getParentFile().exists()) {
                        ToastUtil.show(getContext(), R.string.pdf_save_as_path_tip);
                        viewModel.setSaving(false);
                        return;
                    }
                }
                // The local existence check is simply whether the target file is already present.
                runSaveCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return file.exists();
                    }
                });
                break;
        }
    }

    private void startLoading() {
        // The loading indicator exists only on BaseFragmentActivity hosts; on any other host both
        // helpers do nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showLoading(false);
        }
    }

    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideLoading();
        }
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);
        // Only the path chooser's request code with RESULT_OK (-1) is handled; a missing save type
        // reads as -1 and matches no branch in handlePathResult.
        if (requestCode == 1501
                && resultCode == -1) {
            if (data != null) {
                handlePathResult(data.getIntExtra("file_save_type", -1), data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.content) {
            view.requestFocus();
            view.requestFocusFromTouch();
        } else if (view.getId() == R.id.tv_change_path) {
            openSavePathChooser();
        } else if (view.getId() == R.id.bt_save) {
            // The tap is ignored while busy or when the name is invalid; saving is flagged before
            // startSave so that each early exit there can clear it.
            if (validateFileName(viewModel.fileName.get()) && !viewModel.isBusy()) {
                viewModel.setSaving(true);
                startSave();
                Log.d(TAG, "onClick: =====");
            }
        }
    }

    private boolean validateFileName(String name) {
        // Whitespace-only names are rejected the same as empty ones.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            ToastUtil.show(getContext(), getResources().getString(R.string.public_input_file));
            return false;
        }
        if (RegexUtil.containsSpecialChar(name)) {
            ToastUtil.show(getContext(), getResources().getString(R.string.public_special_characters_not_allowed));
            return false;
        }
        return true;
    }

    private void handleSaveResult(boolean exist) {
        // A missing file saves directly, and Google Drive always saves without asking even if the
        // name exists.
        if (!exist || viewModel.getParams().saveType == 5002) {
            doSave();
        } else {
            showOverwriteDialog();
        }
    }

    private void showOverwriteDialog() {
        PDFDialogBuilder builder = ConfirmDialog.create(getContext(),
                getString(R.string.pdf_save_as_tip), "", -1).getBuilder();
        // The dialog cannot be cancelled by back or an outside touch; Cancel clears the saving
        // flag, and Confirm first passes the looked-up id to the view model.
        Dialog dialog = builder.setCancelable(false).setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                viewModel.setSaving(false);
            }
        }).setPositiveButton(R.string.pdf_save_as_confirm_tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewModel.confirmOverwrite(uploadedPath);
                doSave();
                dialog.dismiss();
            }
        }).build();
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.getWindow().findViewById(R.id.alertTitle)).setTextSize(16);
    }

    private void doSave() {
        // The view model is prepared before the progress dialog binds to it, and the cover flag
        // chooses between the two save modes.
        viewModel.prepareSave();
        showProgressDialog();
        if (addCover) {
            viewModel.saveAsCover();
        } else {
            viewModel.saveAsNew();
        }
    }

    private boolean finishWithSavedFile(String string) {
        // Returns false when the activity is gone or the path is empty, so the result observer
        // falls through to the error toast.
        BasePDFReader activity = (BasePDFReader) getActivity();
        if (activity == null || TextUtils.isEmpty(string)) {
            return false;
        }
        File saved = new File(string);
        activity.setSavedPath(string);
        // Broadcasts the saved file's absolute path under "FILEPATH" inside the app, then shows
        // the file name as a toast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast((new Intent()).setAction("local_broadcast_estimate_compress_key").putExtra("FILEPATH", saved.getAbsolutePath()));
        ToastUtil.show(getContext(), saved.getName());
        activity.getTaskController()
                .dispatch(null, 1);
        ReaderSettings.getInstance().setViewMode(0);
        // The original document is deleted only after the new file path has been handed over.
        if (!TextUtils.isEmpty(originalPath)) {
            File origin = new File(originalPath);
            if (origin.exists()) {
                origin.delete();
            }
        }
        return true;
    }

    private boolean returnToChooser(String token) {
        // For the chooser caller the token is sent back with the host's "new_from_key" extra and
        // the activity finishes.
        if (ObjectUtil.equal(sourceActivity, "SavePathChooseActivity")) {
            PathChooserLauncher.launch(getActivity(),
                    token,
                    true,
                    getActivity().getIntent().getStringExtra("new_from_key"));
            getActivity().finish();
            return true;
        }
        return false;
    }

    private void setContentBottomMargin(int topBarHeight) {
        TextView contentView = ((PdfSaveAsLayoutFragmentBinding) binding).btSave;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The margin is the fixed dimension plus the given height, applied to the save button's
        // layout params.
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pdf_save_as_content_padding_adjust)
                + topBarHeight;
        contentView.setLayoutParams(layoutParams);
    }

    private void setFileName(String trueName) {
        // Updates params and the bound field together; the field's callback writes the same value
        // into params again.
        viewModel.getParams().fileName = trueName;
        viewModel.fileName.set(trueName);
    }

    private void ensureSaveDirectory() {
        String savePath = ShareConstants.SAVE_PATH;
        File file = new File(savePath);
        // mkdirs' return value is not checked; a failure surfaces only in later steps.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume.
        EventTracker2.getInstance().track(getActivity() ,22358);
    }
}
