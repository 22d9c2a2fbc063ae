/*
 * Builds the ordered list of save destinations and exposes a click event as LiveData. getPathItems
 * always adds the device-storage, default and Google Drive entries, plus two entries built from a
 * single int tag. It adds the first extra storage volume and the other cloud services only when
 * their checks pass. onSaveClick signals observers through clickEvent.
 */
package cn.norvavio.pdf.document.save.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Environment;
import android.view.View;

import cn.norvavio.pdf.document.R;
import pdf.savepath.SavePathItem;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import storage3.OfficePathManager;
import cn.norvavio.pdf.share.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SavePathViewModel extends AndroidViewModel {

    private MutableLiveData<Void> clickEvent;
    /**
     * Reused on every call: getPathItems clears and refills this same list, so a previously
     * returned reference is rebuilt too. Capacity 9 matches the maximum: 5 unconditional adds plus
     * 4 conditional ones.
     */
    private List<SavePathItem> pathItems = new ArrayList<>(9);

    public SavePathViewModel(Application application) {
        super(application);
        initEvents();
    }

    private void initEvents() {

        // Created here and not in the field declaration so it exists before any caller can read
        // getClickEvent.
        this.clickEvent = new MutableLiveData<>();
        new MutableLiveData<>();

    }

    public LiveData<Void> getClickEvent() {
        return clickEvent;
    }

    public List<SavePathItem> getPathItems() {
        // Clearing first keeps repeated calls from stacking duplicate entries.
        pathItems.clear();
        pathItems.add(new SavePathItem(4));
        pathItems.add(new SavePathItem(R.drawable.pdf_folder_phone_icon, R.string.pdf_save_as_local_file_mobile, Environment.getExternalStorageDirectory().getAbsolutePath(), 5));
        // Only the first other-storage path is used; a null or empty result skips the external
        // entry, leaving the list one item shorter.
        List<String> externalPaths = OfficePathManager.getInstance().getOtherStoragePaths();
        if (externalPaths != null && !externalPaths.isEmpty()) {
            pathItems.add(new SavePathItem(R.drawable.pdf_folder_external_icon, R.string.pdf_save_as_local_file_external, externalPaths.get(0), 6));
        }
        pathItems.add(new SavePathItem(R.drawable.pdf_folder_phone_icon, R.string.public_pdf_save_as_local_file_default, 7));
        // cloud
        pathItems.add(new SavePathItem(-1));
        // google
        pathItems.add(new SavePathItem(R.drawable.google_drive, R.string.pdf_save_as_wps_cloud_google, 2));
        // check wps cloud
        if (AppConfig.getInstance().isWpsCloudEnabled() && ActivityUtils.isWpsCloudSupported(BaseApplication.getInstance())) {
            // Added only when the config flag and the device support check both hold.
            pathItems.add(new SavePathItem(R.drawable.wps_cloud_uplod_logo, R.string.pdf_save_as_wps_cloud_file, 0));
        }

        // Dropbox and OneDrive entries appear only for accounts already linked in AppConfig.
        if (AppConfig.getInstance().isDropboxLinked()) {
            //Dropbox
            pathItems.add(new SavePathItem(R.drawable.dropbox, R.string.pdf_save_as_wps_cloud_drop, 1));
        }

        if (AppConfig.getInstance().isOneDriveLinked()) {
            //One Drive
            pathItems.add(new SavePathItem(R.drawable.one_drive, R.string.pdf_save_as_wps_cloud_one, 3));
        }

        return pathItems;
    }

    /**
     * postValue lets this fire from any thread; the payload is null because the type is Void, so
     * observers only react to the event itself.
     */
    public void onSaveClick(View view) {
        clickEvent.postValue(null);
    }

    public void onPathSelected(int position) {
        // Selection needs no handling in this model.
    }
}
