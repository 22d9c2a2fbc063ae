/*
 * Lets the user pick a destination folder for save-as, built on the ExternalDocumentActivity
 * browser with its file list turned off. launch starts it for a result with request code 5004,
 * passing a storage label, a root path and a name prefix. initView sets the title, first path
 * segment and root before the superclass builds the view, and initData adds the confirm and
 * new-folder buttons. Confirming returns the current path and a display name to the caller. The
 * new-folder dialog checks the typed name before creating the directory and refreshing the list.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import cn.norvavio.pdf.share.util.RegexUtil;
import app.dialog.InputClickListener;
import app.dialog.DialogFactory;
import app.storage.StorageHelper;
import app.log.FileUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import storage3.OfficePathManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.share.data.PathStore;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.List;

@Route(path = "/save/FillDirDocumentActivity")
public class FillDirDocumentActivity extends ExternalDocumentActivity {

    /**
     * Each extra key begins with a space; initView, initData, createDirectory and
     * returnSelectedDirectory read them back with the same strings, so every use must change
     * together.
     */
    public static void launch(final Activity activity, String head, String path, String expName) {
        ARouter.getInstance().build("/save/FillDirDocumentActivity")
                .withString(" head", head)
                .withString(" path", path)
                .withString(" dir", expName)
                .navigation(activity, 5004);
    }

    @Override
    protected void initData() {
        super.initData();
        KSToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setShowSearchIcon(false);
        List<String> storages = OfficePathManager.getInstance().getAvailableStoragePaths();
        TextView okButton = findViewById(R.id.ok);
        // Confirm stays enabled unless no path extra was given and the storage list is non-null
        // but empty.
        okButton.setEnabled(getIntent().getStringExtra(" path") != null || storages == null || !storages.isEmpty());
        okButton.setText(R.string.home_mobile_external_backup_confirm);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(v -> onConfirmClicked(v));
        TextView addFolderButton = findViewById(R.id.img_add_folder);
        addFolderButton.setVisibility(View.VISIBLE);
        addFolderButton.setOnClickListener(view -> onAddFolderClicked(view));
        toolbar.setOnLeftButtonClickListener(v -> onBackClicked(v));
    }

    private void onAddFolderClicked(View view) {
        showCreateFolderDialog();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        String head = getIntent().getStringExtra(" head");
        String path = getIntent().getStringExtra(" path");
        this.setTitleText(getString(R.string.public_pdf_save_as_save_path));
        this.setFirstPathText(head);
        this.setRootPath(path);
        this.setFileListEnabled(false);
        // The setters run before super.initView so the base view is built with this title, head
        // and root.
        super.initView();
    }

    /**
     * True for any existing entry with that name, whether file or folder.
     */
    private boolean hasFileNamed(String fileName, String targetDir) {
        return new File(targetDir, fileName).exists();
    }

    private void showCreateFolderDialog() {
        // Prefills the dialog with a name not yet used in the current folder; the 80-character
        // filter limits the length of typed names.
        String folderName = uniqueFolderName(getCurrentPath(), getString(R.string.pdf_save_as_new_folder));
        DialogFactory.createWithOptions(this, getString(R.string.pdf_save_as_new_folder), "", -1)
                .getBuilder().setSingleLineInput(folderName, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)}).setCancelable(false)
                .setInput(getString(R.string.public_ok), new InputClickListener() {

                    // 弹窗 确认功能
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence s) {
                        // 点击确认，没有输入名称

                        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
                            // Blank or whitespace-only input shows a toast and returns before
                            // dismiss, so the dialog stays open.
                            ToastUtil.show(getBaseContext(), getResources().getString(R.string.public_input_file));
                            return;
                        }
                        // 文件名中已经存在此文件
                        if (hasFileNamed(s.toString(), getCurrentPath())) {
                            // The raw, untrimmed input is checked against existing entries in the
                            // current folder.
                            ToastUtil.show(getBaseContext(), getResources().getString(R.string.pdf_save_as_new_folder_tip));
                            return;
                        }
                        // 特殊字符
                        if (RegexUtil.containsSpecialChar(s.toString())) {
                            // Names that RegexUtil.containsSpecialChar flags are refused after the
                            // existence check.
                            ToastUtil.show(getBaseContext(), getResources().getString(R.string.public_special_characters_not_allowed));
                            return;
                        }

                        // The folder is created only after all three checks pass; then the list is
                        // refreshed and the dialog closed.
                        createDirectory(getCurrentPath() + File.separator + s.toString());
                        refreshList();
                        dialog.dismiss();
                    }
                }, -1)
                .setNegativeButton(R.string.public_cancel, null)
                .setOnCancelListener(DialogInterface::dismiss)
                .show();
    }

    private void createDirectory(String path) {
        String head = getIntent().getStringExtra(" head");
        // On the storage labelled as the SD card, paths that PathStore reports as outside external
        // storage go through StorageHelper's document-file call; all other paths use File.mkdirs,
        // which also creates missing parents.
        if (this.getString(R.string.home_sdcard).equals(head) && PathStore.isOutsideExternalStorage(path)) {
            StorageHelper.createDocumentFile(path, "vnd.android.document/directory");
        } else {
            new File(path).mkdirs();
        }
    }

    private void onConfirmClicked(View view) {
        returnSelectedDirectory();
    }

    private void returnSelectedDirectory() {
        String dir = getCurrentPath();
        Intent data = new Intent();
        data.putExtra("local_select_dir_path", dir);
        LinearLayout nameContainer = findViewById(R.id.directory_name);
        // The display name is the dir extra followed by the path text read from the directory_name
        // layout; if the dir extra is null, Java string concatenation puts the text null at the
        // start.
        data.putExtra("save_as_dir_name", getIntent().getStringExtra(" dir") + getPathFromLayout(nameContainer));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Returns prefix when no entry of that name exists; otherwise it appends (1), (2) and so on to
     * prefix until it finds a free name. Example: with P and P(1) present, the loop finds P(1)
     * taken, then returns P(2).
     */
    private String uniqueFolderName(String targetDir, String prefix) {
        File file = new File(targetDir, prefix);
        int count = 1;
        while (file.exists()) {
            String name = file.getName() + "(" + count + ")";
            if (!new File(targetDir, name).exists()) {
                return name;
            }
            count++;
        }
        return prefix;
    }
}
