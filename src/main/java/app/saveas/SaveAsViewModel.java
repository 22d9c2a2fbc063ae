/*
 * Builds the list of save-as destinations on demand and emits a confirm event when the confirm
 * button is clicked. getSaveOptions reflects the current preferences and storage paths each time
 * it is called.
 */
package app.saveas;

import android.app.Application;
import android.os.Environment;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.context.ContextHolder;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;

import pdf.savepath.SavePathItem;

import storage3.OfficePathManager;

import java.util.ArrayList;
import java.util.List;

public class SaveAsViewModel extends AndroidViewModel {
    /**
     * Capacity 9 matches the nine items getSaveOptions adds when every optional row applies.
     */
    private List<SavePathItem> saveOptions = new ArrayList<>(9);
    private MutableLiveData<Void> confirmEvent;
    private MutableLiveData<Void> dismissEvent;
    private int selectedIndex = 1;

    public SaveAsViewModel(Application application) {
        super(application);
        initLiveData();
    }

    private void initLiveData() {
        confirmEvent = new MutableLiveData<>();
        dismissEvent = new MutableLiveData<>();
    }

    public LiveData<Void> getConfirmEvent() {
        return confirmEvent;
    }

    public void onConfirmClick(View view) {
        // A Void LiveData carries no value, so null is posted. postValue may be called from any
        // thread and delivers on the main thread.
        confirmEvent.postValue(null);
    }

    public List<SavePathItem> getSaveOptions() {
        // The same list object is cleared and refilled on every call, so a list returned earlier
        // changes as well.
        saveOptions.clear();
        saveOptions.add(new SavePathItem(4));
        int defaultLocal = R.drawable.pdf_folder_phone_icon;
        saveOptions.add(new SavePathItem(defaultLocal, R.string.pdf_save_as_local_file_mobile,
                Environment.getExternalStorageDirectory().getAbsolutePath(), 5));

        // Only the first available storage path gets a row, and only when that list is non-null
        // and non-empty.
        List<String> sdList = OfficePathManager.getInstance().getAvailableStoragePaths();
        if (sdList != null && !sdList.isEmpty()){
            saveOptions.add(new SavePathItem(R.drawable.pdf_folder_external_icon,
                    R.string.pdf_save_as_local_file_external,
                    sdList.get(0), 6));
        }
        saveOptions.add(new SavePathItem(defaultLocal, R.string.public_pdf_save_as_local_file_default,
                7));

        // The cloud rows follow this item. Google Drive is always listed; each of the other cloud
        // rows depends on a preference.
        saveOptions.add(new SavePathItem(-1));
        saveOptions.add(new SavePathItem(R.drawable.google_drive,
                R.string.pdf_save_as_wps_cloud_google, 2));
        // The cloud row needs both the preference and AppUtil.isPdf to be true.
        if (AppPreferences.getInstance().isWpsCloudEnabled() && AppUtil.isPdf(ContextHolder.getContext())) {
            saveOptions.add(new SavePathItem(R.drawable.wps_cloud_uplod_logo,
                    R.string.pdf_save_as_wps_cloud_file, 0));
        }
        if (AppPreferences.getInstance().isDropboxEnabled()) {
            saveOptions.add(new SavePathItem(R.drawable.dropbox,
                    R.string.pdf_save_as_wps_cloud_drop, 1));
        }
        if (AppPreferences.getInstance().isOneDriveEnabled()) {
            saveOptions.add(new SavePathItem(R.drawable.one_drive,
                    R.string.pdf_save_as_wps_cloud_one, 3));
        }
        return saveOptions;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
