/*
 * Turns the external document browser into a directory picker: the file list is disabled, a
 * confirm button returns the current directory, and another button adds new folders. start passes
 * the head, path and dir values as extras and launches with request code 5004. Folder creation
 * proposes a name that does not exist yet, validates what the user types, then creates the
 * directory either through the storage helper or through plain File calls and refreshes the list.
 * On confirm, the result carries the directory path and a display name built from the dir extra
 * and the breadcrumb.
 */
package cn.norvavio.pdf.document.save.activity;

import cn.norvavio.pdf.share.util.RegexUtil;
import app.dialog.DialogFactory;
import app.dialog.InputClickListener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.convert.state2.StorageChecks;
import app.log.FileUtils;
import app.storage.StorageHelper;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.android.material.textfield.TextInputLayout;

import storage3.OfficePathManager;

import java.io.File;
import java.util.List;

public class DirDocumentActivity extends ExternalDocumentActivity {


    /**
     * True if an entry of that name, file or directory, exists in dir.
     */
    private boolean isFileExistsInDir(String fileName, String dir) {
        File newFile = new File(dir, fileName);
        if (newFile.exists()) {
            return true;
        }
        return false;
    }

    public static void start(Activity activity, String head, String path, String dirName) {
        Intent intent = new Intent();
        intent.setClass(activity, DirDocumentActivity.class);
        intent.putExtra(" head", head);
        intent.putExtra(" path", path);
        intent.putExtra(" dir", dirName);
        activity.startActivityForResult(intent, 5004);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra(" head");
        String path = getIntent().getStringExtra(" path");
        setTitleText(getString(R.string.public_pdf_save_as_save_path));
        setFirstPathText(title);
        setRootPath(path);
        setFileListEnabled(false);
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        KSToolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setShowSearchIcon(false);
        List<String> textData = OfficePathManager.getInstance().getStoragePaths();
        TextView saveText = findViewById(R.id.ok);
        // Save is disabled only when no path extra was given and the storage path list is non-null
        // and empty; with no path extra and a null list it stays enabled.
        saveText.setEnabled(!(getIntent().getStringExtra(" path") == null && textData != null && textData.isEmpty()));
        saveText.setText(R.string.home_mobile_external_backup_confirm);
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this::onSaveClick);

        TextView addFolderText = findViewById(R.id.img_add_folder);
        addFolderText.setVisibility(View.VISIBLE);
        addFolderText.setOnClickListener(this::onAddFolderClick);
    }


    private void onSaveClick(View view) {
        confirmSelection();
    }

    private void onAddFolderClick(View view) {
        showNewFolderDialog();
    }

    private void createDirectory(String dirPath) {

        // The document-file route is taken only when the head extra equals the sdcard label and
        // the path is outside storage; otherwise mkdirs creates the directory together with any
        // missing parents.
        if (getString(R.string.home_sdcard).equals(getIntent().getStringExtra(" head"))) {
            if (StorageChecks.isOutsideStorage(dirPath)) {
                StorageHelper.createDocumentFile(dirPath, DocumentsContract.Document.MIME_TYPE_DIR);
                return;
            }
        }

        File file = new File(dirPath);
        file.mkdirs();
    }


    private void showNewFolderDialog() {
        String extDir = getCurrentPath();
        // The suggested name is checked against the folder currently shown, not against the root
        // path.
        String weedName = uniqueFolderName(extDir, getString(R.string.pdf_save_as_new_folder));
        DialogFactory.createWithOptions(this, getString(R.string.pdf_save_as_new_folder), "", -1)
                .getBuilder()
                .setSingleLineInput(weedName, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setCancelable(false)
                .setInput(getString(R.string.public_ok), new InputClickListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout editor, CharSequence input) {
                        // Checks run in order: blank input, then an existing entry with that name,
                        // then special characters. Each failure shows a toast and leaves the
                        // dialog open, since only the success branch dismisses it. Whitespace-only
                        // text is rejected, but the name used afterwards is the text as typed.
                        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.toString().trim())) {
                            String input_name = input.toString();
                            boolean flag = isFileExistsInDir(input.toString(), getCurrentPath());
                            if (flag) {
                                ToastUtil.show(getBaseContext(), getResources().getString(R.string.pdf_save_as_new_folder_tip));
                            } else {
                                boolean containsSpecialCharacters = RegexUtil.containsSpecialChar(input_name);
                                if (containsSpecialCharacters) {
                                    ToastUtil.show(DirDocumentActivity.this.getBaseContext(), getResources().getString(R.string.public_special_characters_not_allowed));
                                } else {
                                    createDirectory(getCurrentPath() + File.separator + input.toString());
                                    refreshList();
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            ToastUtil.show(DirDocumentActivity.this.getBaseContext(), getResources().getString(R.string.public_input_file));

                        }
                    }
                }, DialogInterface.BUTTON_POSITIVE)
                .setNegativeButton(R.string.public_cancel, null)
                .setOnCancelListener(DialogInterface::dismiss).show();
    }


    /**
     * The extras local_select_dir_path and save_as_dir_name use the same keys that SettingActivity
     * reads for its 1501 request.
     */
    private void confirmSelection() {
        String dir = getCurrentPath();
        Intent data = new Intent();
        data.putExtra("local_select_dir_path", dir);

        LinearLayout crumb = findViewById(R.id.directory_name);
        String savePath = getPathFromLayout(crumb);
        // The dir extra and the breadcrumb text are joined with no separator, so dir A and
        // breadcrumb B give AB.
        data.putExtra("save_as_dir_name", getIntent().getStringExtra(" dir") + savePath);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The loop condition never changes, so it keeps trying suffixes until one is free: if X and
     * X(1) exist, X(2) is returned. When the base name itself is free, it is returned unchanged.
     */
    private String uniqueFolderName(String basePath, String weedName) {
        File file = new File(basePath, weedName);
        int index = 1;
        while (file.exists()) {
            String newFolderName = file.getName() + "(" + index + ")";
            File innerNewFile = new File(basePath, newFolderName);
            if (!innerNewFile.exists()) {
                return newFolderName;
            }
            index++;
        }
        return weedName;
    }
}
