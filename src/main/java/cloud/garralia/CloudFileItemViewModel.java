/*
 * Wraps one CloudFile for a list row. It exposes the file's name, date and folder flag and an icon
 * chosen by type, and passes debounced clicks, together with the file, to an optional listener.
 */
package cloud.garralia;

import android.view.View;

import androidx.databinding.ObservableBoolean;

import click.DebouncedClickListener;
import app.filetype.FileTypes;
import app.viewmodel.ActivityViewModel;
import app.cloud5.CloudFile;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

public class CloudFileItemViewModel extends ActivityViewModel {

    /**
     * Copied from the file in the constructor and not updated afterwards.
     */
    public ObservableBoolean folderState = new ObservableBoolean();
    private CloudFile cloudFile;
    private ItemClickListener listener;
    /**
     * Clicks do nothing until setListener supplies a listener.
     */
    public DebouncedClickListener clickHandler = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (listener != null) {
                listener.onItemClicked(cloudFile, v);
            }
        }
    };

    public CloudFileItemViewModel(BaseActivity activity, CloudFile file) {
        super(activity);
        this.cloudFile = file;
        folderState.set(file.isFolder());
    }

    /**
     * The folder check runs first, so a folder named like a document still gets the folder icon;
     * files that fail the isWord, isPpt and isExcel checks get the generic file icon.
     */
    public int getFileIconRes() {
        String ext = FileTypes.getExtension(cloudFile.getFileName());
        if (cloudFile.isFolder()) {
            return R.drawable.public_file_icon;
        } else if (FileTypes.isWord(ext)) {
            return R.drawable.cloud_pdf_icon_word;
        } else if (FileTypes.isPpt(ext)) {
            return R.drawable.cloud_pdf_icon_ppt;
        } else if (FileTypes.isExcel(ext)) {
            return R.drawable.cloud_pdf_icon_excel;
        } else {
            return R.drawable.cloud_pdf_file_icon;
        }
    }

    public String getFileName() {
        return cloudFile.getFileName();
    }

    public String getModifiedDate() {
        return cloudFile.getModifiedDate();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClicked(CloudFile cloudFile, View view);
    }

}
