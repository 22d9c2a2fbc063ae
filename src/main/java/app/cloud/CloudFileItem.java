/*
 * Wraps a cloud file record from app.cloud5 as a FileItem and an ItemState. Name, size, folder
 * flag and modification time are read from the wrapped record on every call. The local path is the
 * StoragePaths directory for the record's cloud item id joined with the name. Selection, favorite
 * and download status live only in this wrapper.
 */
package app.cloud;

import app.model.ItemState;
import storage4.StoragePaths;

import java.io.File;
import java.util.Date;

/**
 * 云文件item
 * <p>
 *     用于显示云文件item状态（收藏/收藏取消、选择/选择取消），保护云文件的基本属性
 * </p>
 *
 */

public class CloudFileItem extends CloudFile implements ItemState {
    /**
     * Never reassigned; every getter that reads it throws NullPointerException if the constructor
     * was given null.
     */
    private app.cloud5.CloudFile cloudItemBean;
    private boolean select = false;
    private boolean favorite = false;
    /**
     * Starts at 1; getDownloading counts only the value 2 as an active download.
     */
    private int downloadStatus = 1;

    public CloudFileItem(app.cloud5.CloudFile cloudItemBean) {
        this.cloudItemBean = cloudItemBean;
    }

    @Override
    public boolean isTag() {
        return false;
    }

    @Override
    public FileItem[] list() {
        return new FileItem[0];
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public File getFile() {
        //return a null is not allowed
        return new File(getPath());
    }

    @Override
    public Date getModifyDate() {
        // The record's modified time is taken as epoch milliseconds, as Date(long) expects.
        return new Date(cloudItemBean.getModifiedDateTime());
    }

    @Override
    public String getFormatDate() {
        return null;
    }

    @Override
    public String getFromWhere() {
        return null;
    }

    @Override
    public String getName() {
        return cloudItemBean.getFileName();
    }

    @Override
    public String getPath() {
        // For example, directory /a and name b.pdf give /a/b.pdf with the platform separator.
        return getDir() + File.separator + getName();
    }

    @Override
    public String getDir() {
        return StoragePaths.PathResolver.getGoogleDrivePath(cloudItemBean.getCloudItemId());
    }

    @Override
    public long getSize() {
        return cloudItemBean.getSize();
    }

    @Override
    public FilePermission getRight() {
        return null;
    }

    //缓存文件路径
    @Override
    public String getTempDir() {
        return StoragePaths.PathResolver.getCachedFilePath(cloudItemBean.getCloudItemId());
    }

    @Override
    public boolean isDirectory() {
        return cloudItemBean.isFolder();
    }

    @Override
    public boolean isFolder() {
        return cloudItemBean.isFolder();
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public String getSpecialFolder() {
        return null;
    }

    public app.cloud5.CloudFile getCloudItemBean() {
        return cloudItemBean;
    }

    @Override
    public int type() {
        // The folder test runs first, so a folder whose record also reports PDF still returns 1;
        // the codes match LocalFileNode.type().
        if (isDirectory()) {
            return 1;
        } else if (cloudItemBean.isPdf()) {
            return 99;
        } else {
            return 98;
        }
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
    //是否正在下载
    public boolean getDownloading(){
        return downloadStatus == 2;
    }

    @Override
    public boolean isSelected() {
        return select;
    }

    @Override
    public void setSelected(boolean selected) {
        this.select = selected;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

}
