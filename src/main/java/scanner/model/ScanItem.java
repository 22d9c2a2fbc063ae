/*
 * Represents one scanned page as a serializable record: original and edited image paths, the
 * chosen FilterType, crop quadrangle, name, path key and creation time. The filter can be
 * snapshotted and restored for undo, and a page can be duplicated by sharing references with
 * copyFrom or by deepCopy.
 */
package scanner.model;

import java.io.File;
import java.io.Serializable;

import cn.norvavio.pdf.picture.data.CropQuadrangle;

import app.scan.core.FileUtils;
import app.scan.core.ScanPathUtils;

public class ScanItem implements Serializable {
    private String mOriginPath;
    private String mEditPath;
    private FilterType mFilterItem = FilterType.ORIGIN;
    private CropQuadrangle mShape = new CropQuadrangle();
    private String name;
    private String pathKey;
    private long createTime;

    private FilterType mBackup = null;

    private boolean needRefresh;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Only the first backup counts until clearBackup: with ENHANCE selected, a backup, a switch to
     * BLACK_WHITE and a second backup still hold ENHANCE, and restoreFilter returns that.
     * Restoring does not clear the backup, so it can be restored again.
     */
    public void  backupFilter() {
        if (mBackup == null) {
            mBackup = mFilterItem;
        }
    }

    public void clearBackup() {
        mBackup = null;
    }

    public boolean restoreFilter() {
        if (mBackup != null) {
            mFilterItem = mBackup;
            return true;
        }
        return false;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public FilterType getBackup() {
        return mBackup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public String getPathKey() {
        return pathKey;
    }

    public boolean needRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * A null filter is treated as ORIGIN rather than failing.
     */
    public int getMode() {
        return (mFilterItem == null ? FilterType.ORIGIN : mFilterItem).getMode();
    }

    public FilterType getFilterItem() {
        return mFilterItem;
    }

    public CropQuadrangle getShape() {
        return mShape;
    }

    public String getOriginPath() {
        return mOriginPath;
    }

    public void setOriginPath(String originPath) {
        mOriginPath = originPath;
    }

    public String getEditPath() {
        return mEditPath;
    }

    public void setEditPath(String editPath) {
        mEditPath = editPath;
    }

    public void setFilterItem(FilterType filterItem) {
        this.mFilterItem = filterItem;
    }

    public void setShape(CropQuadrangle shape) {
        this.mShape = shape;
    }

    private String createEditFile() {
        String path = ScanPathUtils.buildEditPath(this, true);
        FileUtils.copyFile(new File(getEditPath()), new File(path));
        return path;
    }

    /**
     * Copies only paths, filter and shape; the shape object is shared, and name, path key, time
     * and backup are left as they were.
     */
    public void copyFrom(ScanItem other) {
        this.mOriginPath = other.mOriginPath;
        this.mEditPath = other.mEditPath;
        this.mShape = other.mShape;
        this.mFilterItem = other.mFilterItem;
    }

    /**
     * Unlike copyFrom, the copy gets its own edit file, copied by createEditFile to a path from
     * ScanPathUtils.buildEditPath, and a serialization clone of the shape. The origin path still
     * names the same file and the backup is not carried over. The edit path must be set, since new
     * File on null throws.
     */
    public ScanItem deepCopy() {
        ScanItem ret = new ScanItem();
        ret.setFilterItem(getFilterItem());
        ret.setEditPath(createEditFile());
        ret.setShape(FileUtils.cloneBySerialization(getShape()));
        ret.setOriginPath(getOriginPath());
        ret.setPathKey(getPathKey());
        ret.setName(getName());
        ret.setCreateTime(getCreateTime());
        return ret;
    }
}
