/*
 * Supplies the group listing for CloudFileLoader.loadGroupFiles. With groupId -1 it builds folder
 * entries for the user's groups from group info cached in AppPreferences. Otherwise it requests
 * one folder of a group from CloudRequest with the stored session id and parses the JSON reply.
 */
package app.cloud6;

import android.text.TextUtils;

import app.cloud2.CloudFileItem;
import app.cloud4.CloudRequest;
import app.cloud5.CloudGroup;

import cn.norvavio.pdf.share.AppPreferences;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class CloudGroupSource implements ObservableOnSubscribe<List<CloudFileItem>> {

    /**
     * Set from the constructor's parentId; it selects the folder listed inside the group.
     */
    private long folderId;
    private long groupId;
    private String folderName;

    public CloudGroupSource(long groupId, long parentId, String name) {
        this.folderId = parentId;
        this.groupId = groupId;
        this.folderName = name;
    }

    /**
     * Returns null when no group info is stored. Otherwise it returns one folder entry per group,
     * with id 0, parentId -1 and groupId set.
     */
    private List<CloudFileItem> fetchCloudGroups() {
        List<CloudFileItem> fileItems = null;
        String groupInfo = AppPreferences.getInstance().getCloudGroupInfo();
        if (!TextUtils.isEmpty(groupInfo)) {
            List<CloudGroup> groups = CloudGroup.getCloudGroups(groupInfo).mUserGroups;
            fileItems = new ArrayList<>();
            for (CloudGroup group : groups) {
                CloudFileItem item = new CloudFileItem();
                item.fname = group.name;
                item.mTime = group.mTime;
                item.cTime = group.cTime;
                item.id = 0;
                item.groupId = group.id;
                item.parentId = -1;
                item.fType = "folder";
                fileItems.add(item);
            }
        }
        return fileItems;
    }


    @Override
    public void subscribe(ObservableEmitter<List<CloudFileItem>> emitter) {
        // An empty reply or missing group info yields a null list, which CloudFileLoader turns
        // into onFailure.
        if (groupId != -1) {
            String json = CloudRequest.listGroupFiles(String.valueOf(groupId), folderId, AppPreferences.getInstance().getWpsSid());
            if (!TextUtils.isEmpty(json)) {
                List<CloudFileItem> fileItems = CloudFileItem.getGroupFilesFromJson(json).mFileItems;
                emitter.onNext(fileItems);
            } else {
                emitter.onNext(null);
            }
        } else {
            emitter.onNext(fetchCloudGroups());
        }
    }
}
