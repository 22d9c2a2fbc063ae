/*
 * Shows a bottom action panel for one document, adding rename, delete or clear-from-recent, label,
 * long-picture and Wi-Fi share entries depending on the app type. bindHeader reads the extras that
 * launchShareActionAt puts on the intent (path, size, document Uri, from_home) into fields that
 * the rename and delete paths later use. Rename and delete first try plain java.io.File operations
 * and fall back to DocumentsContract on the passed document Uri for files on external storage. On
 * success they update the document records, set an activity result holding the original and new
 * paths, and then wait for a document event before leaving the page. Most actions also send
 * analytics events whose source key depends on the screen that opened the panel.
 */
package cn.norvavio.pdf.document.shares;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.base.util.FileUtil;
import cn.norvavio.base.util.LogUtil;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.data.cache.DocumentCache;
import cn.norvavio.pdf.document.data.docs.listener.DocumentEventListener;
import cn.norvavio.pdf.document.data.docs.manager.DocumentEventManager;
import cn.norvavio.pdf.document.data.docs.manager.DocumentFileOps;
import cn.norvavio.pdf.document.data.docs.manager.DocumentSyncManager;
import cn.norvavio.pdf.document.editor.EditorRedirector;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementActivity;
import cn.norvavio.pdf.document.tooldocument.LongPicExporter;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.database.prefs.LabelStore;
import cn.norvavio.pdf.share.databinding.ShareBinding;
import app.storage.StorageHelper;
import cn.norvavio.pdf.share.listener.MenuItemAction;
import cn.norvavio.pdf.share.ui.activity.BaseShareActionActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.RegexUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.dialog.InputConfirmListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This route string must match the one launchShareAction passes to launchShareActionAt, or the
 * default launch would not reach this activity.
 */
@Route(path = "/document/share/action/activity")
public class ShareActionActivity extends BaseShareActionActivity {
    /**
     * Tag used only by the debug logging in renameFile.
     */
    private final String TAG = ShareActionActivity.class.getSimpleName();
    /**
     * Passed as the request code to navigation in launchShareActionAt, so the calling activity
     * receives the RESULT_OK intents set after a rename or delete. It is public and not final, so
     * the value can be reassigned from anywhere.
     */
    public static int requestCode = 100;
    /**
     * Result extra keys: a delete sets only originPathExtra, while a rename sets both
     * originPathExtra and newPathExtra.
     */
    public static String originPathExtra = "_origin_path";
    public static String newPathExtra = "_new_path";

    /**
     * Content Uri read from the "file_full_document_path" extra. When the caller passed none it is
     * null, and both renameFile and deleteRecursively then skip their document-provider paths.
     */
    private Uri documentUri;
    /**
     * Chooses the delete entry's label, and whether tapping it opens the clear-recent dialog
     * (true) or the plain delete dialog (false).
     */
    private boolean fromHome;
    /**
     * Mirrors the checkbox in RecentDocDialog. It starts false and keeps its last value for as
     * long as the activity lives.
     */
    private boolean deleteFile;
    /**
     * Set only when a rename actually produced a differently named file; it stays null after a
     * failed rename.
     */
    protected File renamedFile;

    @Override
    public void bindHeader(ShareBinding binding) {
        documentUri = getIntent().getParcelableExtra("file_full_document_path");
        fromHome = getIntent().getBooleanExtra("from_home", false);
        binding.headerLayout.setVisibility(View.VISIBLE);
        String path = getIntent().getStringExtra("file_full_path");
        long fileSize = getIntent().getLongExtra("file_size", 0);
        binding.fileNameText.setText(FileUtil.getFileName(path));
        binding.fileSizeText.setText(FileUtil.formatSize(fileSize));
    }

    /**
     * Does nothing unless the file lies in external storage and no persisted access Uri can be
     * restored. Only in that case is the permission screen started, launched from the application
     * context.
     */
    private void requestExternalPermission(File file) {
        if (StorageHelper.isInExternalStorage(file) && StorageHelper.restorePersistedUri(getApplicationContext()) == null) {
            ExternalPermissionActivity.launch(getApplicationContext());
        }
    }

    /**
     * The input starts with the file's name minus its extension and is limited to 80 characters.
     * The dialog cannot be cancelled by back or by an outside tap, so only its buttons close it,
     * and every dismiss goes through onRenameDismiss, which closes the panel. Passing true to
     * reportDeleteSource selects the rename event.
     */
    protected void showRenameDialog(Context context, final File file) {
        if (isFromRecent()) {
            EventTracker.track("app_frame", "recentDoc",
                    R.string.als_recent_doc_rename);
        }
        reportDeleteSource(true);
        Resources res = context.getResources();
        ConfirmDialog.create(context, res.getString(R.string.public_rename),
                "", -1).getBuilder().setInputText(FileUtil.getNameWithoutExtension(file), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setOnDismissListener(this::onRenameDismiss)
                .setCancelable(false)
                .setInputPositiveButton(res.getString(R.string.public_ok), new InputConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which, TextInputLayout textInputLayout,
                                          CharSequence charSequence) {
                        // An empty input only shows a toast. This branch does not dismiss the
                        // dialog, so the user can type again.
                        if (TextUtils.isEmpty(charSequence)) {
                            ToastUtil.show(context,
                                    context.getResources().getString(R.string.public_input_file));
                        } else {
                            // The comparison ignores case: with the file "Report.pdf", typing
                            // "report" shows the file-exists toast and closes both the dialog and
                            // the panel without renaming.
                            if (charSequence.toString().equalsIgnoreCase(FileUtil.getNameWithoutExtension(file))) {
                                ToastUtil.show(context,
                                        context.getResources().getString(R.string.public_file_exist));
                                dialog.dismiss();
                                closePanel();
                                return;
                            }
                            if (RegexUtil.containsSpecialChar(charSequence.toString())) {
                                ToastUtil.show(context,
                                        context
                                                .getResources()
                                                .getString(R.string.public_special_characters_not_allowed));
                            } else {
                                // Checks the parent directory for any file whose base name matches
                                // the input. Extensions are ignored, so with "a.pdf" present,
                                // renaming "b.txt" to "a" is refused.
                                if (existsFileNamed(
                                        new File(file.getParent()).getAbsolutePath(),
                                        charSequence.toString())) {
                                    ToastUtil.show(context,
                                            context
                                                    .getResources()
                                                    .getString(R.string.public_file_exist));
                                } else {
                                    // The original path is what the caller receives under
                                    // originPathExtra.
                                    String absolutePath = file.getAbsolutePath();
                                    EventTracker2.getInstance().track(69);
                                    // renameFile never leaves result.file null. When every rename
                                    // attempt fails, it still holds the original file, so
                                    // updateRecord then receives the same file twice.
                                    RenameResult result = renameFile(file, charSequence.toString());
                                    DocumentFileOps.updateRecord(file, result.file);
                                    dialog.dismiss();
                                    // An unchanged name means the rename did not happen.
                                    // Permission is then requested in case the file is on external
                                    // storage without granted access.
                                    if (result.file.getName().equals(file.getName())) {
                                        requestExternalPermission(file);
                                    } else {
                                        renamedFile = result.file;
                                    }
                                    setResult(RESULT_OK, new Intent().putExtra(originPathExtra, absolutePath)
                                            .putExtra(newPathExtra, result.file.getAbsolutePath()));
                                    // The activity exits only once a document event arrives, not
                                    // right after the dismiss.
                                    awaitDocumentReady();
                                }
                            }
                        }
                    }
                }, -1)
                .setNegativeButton(R.string.public_cancel, this::onRenameCancel)
                .show();
        // The menu is hidden while the rename dialog is on screen.
        setMenuVisible(false);
    }

    /**
     * When dir names a file, only that file's own base name is compared. Otherwise only the
     * regular files directly inside dir are checked, so subdirectories and their contents never
     * count as a match. All comparisons ignore case.
     */
    public static boolean existsFileNamed(String dir, String dstName) {
        File file = new File(dir);
        // 文件只需要判断一次
        if (file.isFile()) {
            String name = FileUtil.getNameWithoutExtension(file);
            if (dstName.equalsIgnoreCase(name)) {
                return true;
            }
            return false;
        }
        File[] files = new File(dir).listFiles();
        for (File f : files) {
            // 只对文件进行后缀级别的判断
            if (!f.isFile()) {
                continue;
            }
            String name = FileUtil.getNameWithoutExtension(f);
            if (dstName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private RenameResult renameFile(final File file, String newName) {
        // Splitting on dots keeps the last part as the extension: "notes.v2.pdf" gives
        // ["notes","v2","pdf"], so the new name "draft" becomes "draft.pdf" in the same directory.
        String[] nameArray = file.getName().split("\\.");
        String name = "";
        File newFile = null;
        RenameResult result = new RenameResult();
        // Starting with the original file means every failure path returns a result that still
        // points at the unchanged file.
        result.file = file;

        // Directories take the new name exactly as typed. If renameTo fails here, control falls
        // through to the extension logic below, which logs a failure for any directory name
        // without a dot.
        if (file.isDirectory()) {
            name = newName;
            newFile = new File(file.getParent() + File.separator + name);
            if (file.renameTo(newFile)) {
                LogUtil.debug(TAG, "rename success ");
                result.file = newFile;
                return result;
            }
        }

        // A name with no dot splits into one part, so there is no extension to keep, and the
        // result is returned with the original file.
        if (nameArray == null || nameArray.length < 2) {
            LogUtil.debug(TAG, "error, reason: rename fail, original = "
                    + file.getPath() + " , targetName = " + newName);
        } else {
            String fileType = nameArray[nameArray.length - 1];
            String childPath = file.getParentFile().getAbsolutePath();
            name = newName;
            newFile = new File(childPath + "/" + name + "." + fileType);

            if (file.renameTo(newFile)) {
                LogUtil.debug(TAG, "rename success ");
                result.file = newFile;
                return result;
            } else {
                // plain rename failed: try through the document provider
                if (documentUri != null &&
                        StorageHelper.isInExternalStorage(newFile)) {
                    try {
                        result.uri = DocumentsContract.renameDocument(
                                getContentResolver(), documentUri, newFile.getName());
                        result.file = result.uri == null ? file : newFile;
                        return result;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtil.debug(TAG, "rename fail ");
        }
        return result;
    }

    /**
     * Outcome of renameFile: file is the renamed file on success or the original otherwise, and
     * uri is set only by the document-provider path.
     */
    class RenameResult {
        File file;
        Uri uri;
    }


    /**
     * Every matching source writes the same key, so the last check that matches wins. When none
     * match, the event is sent with an empty bundle. Rename passes true, which selects event 13;
     * delete passes false, which selects event 14.
     */
    private void reportDeleteSource(boolean isEdit) {
        Bundle bundle = new Bundle();
        if (isFromRecent()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_rename_recent));
        }
        if (isFromAllDocuments()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_delete_all_doc));
        }
        if (isFromPhone()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_rename_phone));
        }

        if (isFromRecentRecord()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_delete_recent_rec));
        }
        if (isFromLabel()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_rename_label));
        }
        if(isEdit){
            EventTracker2.getInstance().trackEvent(13, bundle);
        }else {
            EventTracker2.getInstance().trackEvent(14, bundle);
        }
    }

    /**
     * Two keys are filled: the dw key always gets the source's long-share string. The fb key gets
     * that same string for a long picture (isLong true) and a label-add string otherwise. A later
     * matching source overwrites an earlier one, and the event is 16 for a long picture and 15 for
     * labels.
     */
    private void reportLongShareSource(boolean isLong) {
        Bundle bundle = new Bundle();
        if (isFromRecent()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_long_share_recent));
            if(isLong){
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_long_share_recent));
            }else {
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_label_add_label_recent));
            }
        }
        if (isFromAllDocuments()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_long_share_all_doc));
            if(isLong){
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_long_share_all_doc));
            }else {
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_label_add_label_recent));
            }
        }
        if (isFromPhone()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_long_share_phone));
            if(isLong){
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_long_share_phone));
            }else {
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_label_add_label_phone));
            }
        }

        if (isFromLabel()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_long_share_label));
            if(isLong){
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_long_share_label));
            }else {
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_label_add_label_label));
            }
        }

        if (isFromRecentRecordList()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_long_share_recent_rec));
            if(isLong){
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_long_share_recent_rec));
            }else {
                bundle.putString("data_bundle_fb_path_source_key",
                        getString(R.string.als_label_add_label_recent));
            }
        }
        if(isLong){
            EventTracker2.getInstance().trackEvent(16, bundle);
        }else {
            EventTracker2.getInstance().trackEvent(15, bundle);
        }
    }

    /**
     * Uses the same source mapping as reportDeleteSource, plus a literal "searchResult" for the
     * search source, which wins because it is checked last. The chosen value is logged before
     * event 39 is sent; the Wi-Fi share item calls this method.
     */
    private void reportSearchSource() {
        Bundle bundle = new Bundle();
        if (isFromRecent()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_rename_recent));
        }
        if (isFromAllDocuments()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_delete_all_doc));
        }
        if (isFromPhone()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_rename_phone));
        }
        if (isFromRecentRecord()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_delete_recent_rec));
        }
        if (isFromLabel()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    getString(R.string.als_rename_label));
        }
        if (isFromSearch()) {
            bundle.putString("data_bundle_dw_path_source_key",
                    "searchResult");
        }
        Log.d("click","String:"+ bundle.getString("data_bundle_dw_path_source_key"));
        EventTracker2.getInstance().trackEvent(39, bundle);
    }

    /**
     * Each path's cache entry is removed first. Children of a directory are deleted before the
     * directory itself, since File.delete cannot remove a non-empty directory.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void deleteRecursively(File file1) {
        DocumentCache.getInstance().remove(file1.getPath());
        if (file1.isDirectory()) {
            for (File file : file1.listFiles()) {
                deleteRecursively(file);
            }
        }
        // With a document Uri and a file on external storage, deletion goes only through
        // DocumentsContract on documentUri. File.delete is not tried in that case.
        if (documentUri != null &&
                StorageHelper.isInExternalStorage(file1)) {
            try {
                android.support.v4.provider.DocumentFile documentFile = android.support.v4.provider.DocumentFile.d(getApplicationContext(), documentUri);
                // The provider delete runs only when the resolved document exists.
                // Missing-document and bad-argument exceptions are printed and otherwise ignored.
                if (documentFile != null && documentFile.exists()) {
                    DocumentsContract.deleteDocument(getContentResolver(), documentUri);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!file1.delete()) {
            if (file1.exists()) {
                requestExternalPermission(file1);
            }
        }

    }
    
    /**
     * targetFile is read when the item is tapped, not when the item is added.
     */
    private void addDeleteItem(ViewGroup viewGroup, boolean hasDivider) {
        viewGroup.addView(createMenuItem(
                fromHome ? R.string.home_delete_reading_record : R.string.public_delete,
                new MenuItemAction() {
            @Override
            protected void onItemClick(View v) {
                if (fromHome) {
                    showClearRecentDialog(v.getContext(), targetFile);
                } else {
                    showDeleteDialog(v.getContext(), targetFile);
                }
                setMenuVisible(false);
            }
        }));
        if (hasDivider) {
            viewGroup.addView(createDivider());
        }
    }

    /**
     * The record is always removed from the recent list on confirm. The file itself is deleted
     * only if the dialog's checkbox last reported true, and both confirm and cancel close the
     * panel.
     */
    private void showClearRecentDialog(Context context, final File file) {
        EventTracker.track("app_frame", "recentDoc", R.string.als_recent_clear);
        RecentDocDialog dialog = new RecentDocDialog(context, file.getName());
        dialog.show();
        dialog.setOnDismissListener(this::onClearDismiss);
        dialog.setListener(new RecentDocDialog.RecentDocListener() {
            @Override
            public void onCheckedChanged(boolean delete) {
                deleteFile = delete;
            }

            @Override
            public void onConfirm() {
                EventTracker.track("app_frame", "clearList", R.string.als_recent_doc_clear);
                DocumentFileOps.removeRecord(file);
                dialog.dismiss();
                if (deleteFile) {
                    deleteRecursively(file);
                    if (isFromRecent()) {
                        EventTracker.track("app_frame", "deleteDoc", cn.norvavio.pdf.share.R.string.als_delete_recent);
                    }
                }
                closePanel();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                closePanel();
            }
        });
    }

    /**
     * Passing false to reportDeleteSource selects the delete event. OK deletes the file, Cancel
     * closes the panel, and the dialog cannot be cancelled in any other way.
     */
    private void showDeleteDialog(Context context, final File file) {
        reportDeleteSource(false);
        Resources res = context.getResources();
        ConfirmDialog.create(
                context,
                res.getString(R.string.public_delete),
                res.getString(R.string.public_delete_if),
                -1
        ).getBuilder()
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d,which)->onDeleteConfirmed(file,d,which))
                .setNegativeButton(android.R.string.cancel, (d,which)->onDeleteCancel(d,which))
                .setOnDismissListener(this::onDeleteDismiss)
                .show();
    }

    /**
     * Opens this activity through its own route. Use launchShareActionAt to target another route
     * with the same extras.
     */
    public static void launchShareAction(Context context, String fullPath, long fileSize,
                                         Uri originFileUri, boolean fromHome) {
        launchShareActionAt("/document/share/action/activity",
                context, fullPath, fileSize, originFileUri, fromHome);
    }

    /**
     * context must be an Activity, because it is cast for navigation with requestCode. "_from"
     * stores the caller's simple class name, which is later forwarded to the label management
     * screen.
     */
    public static void launchShareActionAt(String path,
                                           Context context, String fullPath, long fileSize,
                                           Uri originFileUri, boolean fromHome) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path)
                .withTransition(R.anim.activity_bottom_enter, 0)
                .withString("file_full_path", fullPath)
                .withLong("file_size", fileSize)
                .withBoolean("from_home", fromHome)
                .withParcelable("file_full_document_path", originFileUri)
                .withString("_from", context.getClass().getSimpleName())
                .navigation((Activity) context, requestCode);
    }

    /**
     * Files and cache entries are removed before the record. The result carries only the original
     * path, and the page waits for a document event before closing.
     */
    private void onDeleteConfirmed(File file, DialogInterface dialog, int which) {
        deleteRecursively(file);
        DocumentFileOps.removeRecord(file);
        EventTracker2.getInstance().track(68);
        dialog.dismiss();
        setResult(RESULT_OK, new Intent().putExtra(originPathExtra, file.getAbsolutePath()));
        awaitDocumentReady();
    }

    private void onDeleteCancel(DialogInterface dialog, int which) {
        closePanel();
    }

    /**
     * The listener is registered before sync begins and the manager starts. It unregisters itself
     * in onEvent, so it acts once: it dispatches event 4, exits the page, and ends the sync opened
     * here.
     */
    private void awaitDocumentReady() {
        DocumentEventManager.getInstance().register(new DocumentEventListener() {
            @Override
            public void onEvent() {
                DocumentEventManager.getInstance().dispatch(4);
                exitPage(true);
                DocumentEventManager.getInstance().unregister(this);
                DocumentSyncManager.getInstance().endSync();
            }
        });
        DocumentSyncManager.getInstance().beginSync();
        DocumentEventManager.getInstance().start();
    }

    private void onDeleteDismiss(DialogInterface dialog) {
        closePanel();
    }

    /**
     * Confirming a rename also dismisses the dialog, so this listener closes the panel after a
     * successful rename as well as after a cancel.
     */
    private void onRenameDismiss(DialogInterface dialog) {
        closePanel();
    }

    private void onRenameCancel(DialogInterface dialog, int which) {
        closePanel();
    }

    private void onClearDismiss(DialogInterface dialog) {
        closePanel();
    }

    private void addRenameItem(ViewGroup viewGroup, final boolean hasDivider) {
        viewGroup.addView(createMenuItem(R.string.public_rename, new MenuItemAction() {
            @Override
            protected void onItemClick(View v) {
                showRenameDialog(v.getContext(), targetFile);
            }
        }));
        if (hasDivider) {
            viewGroup.addView(createDivider());
        }
    }

    /**
     * Page id sent to analytics on every onResume; a subclass can override it to report a
     * different id.
     */
    protected int getReportId() {
        return 22346;
    }

    /**
     * Items are added after the base class's own. The label entry comes first, and only when
     * labels are enabled in LabelStore and the label filter is on. App types with no matching case
     * add no extra items, but the bottom view is still appended.
     */
    @Override
    protected void addMenuItems(ViewGroup viewGroup) {
        super.addMenuItems(viewGroup);
        if (LabelStore.isEnabled(this) && cn.norvavio.pdf.share.util.ActivityUtils.isLabelFilterEnabled(BaseApplication.getInstance())) {
            viewGroup.addView(createMenuItem(R.string.home_pdf_label_add,new MenuItemAction() {
                @Override
                protected void onItemClick(View v) {
                    labelManagementClick(v);
                }
            }));
            viewGroup.addView(createDivider());
        }
        switch (AppUtil.getAppType(getApplicationContext())) {
            case PDF:
                addLongPicItem(viewGroup, true);
                addRenameItem(viewGroup, true);
                addDeleteItem(viewGroup, true);
                addWifiShareItem(viewGroup, false);
                break;
            case EDITOR:
                // When the editor redirect handles the target file, the method returns early, so
                // neither the rename and delete items nor the bottom view are added.
                if (EditorRedirector.handle(this, targetFile)) {
                    return;
                }
                addRenameItem(viewGroup, true);
                addDeleteItem(viewGroup, false);
                break;
            case FILL_SIGN:
                addLongPicItem(viewGroup, true);
                addRenameItem(viewGroup, true);
                addDeleteItem(viewGroup, true);
                break;
        }

        viewGroup.addView(createBottomView());
    }

    /**
     * The menu hides at once, and the prompt or label screen follows 200 ms later on the main
     * thread. Passing false reports the label-add event rather than the long-picture one.
     */
    public void labelManagementClick(View view) {
        setMenuVisible(false);
        MainThreadHandler.getInstance().postDelayed(() -> onLabelManagementPrompt(view), 200);
        reportLongShareSource(false);
    }

    private void onLabelManagementPrompt(View view) {
        // The call is delayed, so the activity may already be finishing; in that case nothing is
        // shown.
        if (isFinishing()) {
            return;
        }
        // The prompt appears only while LabelStore says it should and is marked as shown at once.
        // Afterwards the label screen opens directly and the panel closes.
        if (LabelStore.shouldShowPrompt(view.getContext())) {
            LabelStore.setPromptShown(view.getContext());
            new PDFDialogBuilder(view.getContext()).setTitle(
                    view.getContext().getResources().getString(R.string.home_pdf_label_prompt))
                    .setMessage(view.getContext().getResources().getString(R.string.home_pdf_label_prompt_message))
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->openLabelManagement(view,dialog,which))
                    .setOnDismissListener(this::onLabelPromptDismiss).show();
        } else {
            LabelManagementActivity.launch(view.getContext(), targetFile.getAbsolutePath(), getIntent().getStringExtra("_from"));
            closePanel();
        }
    }

    /**
     * This does not close the panel itself; the prompt's dismiss listener does.
     */
    private void openLabelManagement(View view,DialogInterface dialog, int which) {
        LabelManagementActivity.launch(view.getContext(), targetFile.getAbsolutePath(), getIntent().getStringExtra("_from"));
    }

    private void onLabelPromptDismiss(DialogInterface dialog) {
        closePanel();
    }

    /**
     * The panel closes before the export starts. The exporter gets a new File built from the
     * target's path, and then the long-picture event is reported.
     */
    private void addLongPicItem(ViewGroup viewGroup, final boolean hasDivider) {
        viewGroup.addView(createMenuItem(R.string.public_title_bar_long_pic, new MenuItemAction() {
            @Override
            protected void onItemClick(View v) {
                closePanel();
                LongPicExporter.getInstance().export(v.getContext(), new File(targetFile.getPath()), false);
                reportLongShareSource(true);
                reportNothing();
            }
        }));
        if (hasDivider) {
            viewGroup.addView(createDivider());
        }
    }

    private void reportNothing() {

    }
    
    /**
     * The target path is sent as a one-item list under "EXTRA_FILE_PATHS" to the Wi-Fi send route,
     * which is opened without an activity or request code. The panel then closes and the share
     * event is sent.
     */
    private void addWifiShareItem(ViewGroup viewGroup, final boolean hasDivider) {
        viewGroup.addView(createMenuItem(R.string.public_wifi_share_file, new MenuItemAction() {
            @Override
            protected void onItemClick(View v) {
                reportSearchSource();
                String file_full_path = targetFile.getPath();
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file_full_path);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/wifi/wifiShare/WifiSendActivity").withStringArrayList("EXTRA_FILE_PATHS",paths)
                        .navigation();
                closePanel();
                EventTracker2.getInstance().sendEvent("path|share");
            }
        }));
        if (hasDivider) {
            viewGroup.addView(createDivider());
        }
    }

    @Override
    public void fillShareIntent(Intent intent) {
        // With no target file the intent is left untouched.
        if (targetFile == null) {
            return;
        }
        // Text and subject are added only in the full PDF app; the subject uses the target
        // file's name.
        if (AppUtil.isPdf(this)) {
            // The share text is built by formatting one fixed store-listing string into the
            // localized resource.
            String shareContent = String.format(Locale.getDefault(),
                    getString(R.string.pdf_document_share_conent), "https://play.google.com/store/apps/details?id=com.example.app");
            String shareTitle = String.format(Locale.getDefault(),
                    getString(R.string.pdf_document_share_title), targetFile.getName());
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        }
    }

    /**
     * The page is reported on every resume, not just on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.getInstance().track(this, getReportId());
    }

    @Override
    protected int getDividerColor() {
        // Line color for the dividers that createDivider adds between menu items.
        return this.getResources().getColor(R.color.public_share_activity_line_color);
    }
}
