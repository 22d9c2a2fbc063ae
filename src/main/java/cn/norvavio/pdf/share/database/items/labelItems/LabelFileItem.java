package cn.norvavio.pdf.share.database.items.labelItems;

import android.text.TextUtils;

import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

import com.norvavio.pdf.database.DaoSession;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * 代表一个云端文件或本地文件的收藏标签
 */
@Entity
public final class LabelFileItem {

    /**
     * 主键，文件id
     */
    @Id(autoincrement = true)
    private Long fileId;

    /**
     * 文件全路径
     */
    private String fullPath;

    /**
     * 是否收藏
     */
    private Boolean favorite = false;

    /**
     * 记录收藏时间
     */
    private Long favoriteTime;

    /**
     * 云端文件id
     */
    private String cloudFileId;

    /**
     * 云盘账户
     */
    private String account;
    /**
     * 云盘类型
     */
    private Integer cloudFileType;
    /**
     * 当前文件Json串
     */
    private String cloudJson;
    /**
     * 下载状态
     */
    private int downloadStatus = 1;

    @ToMany(referencedJoinProperty = "fileId")
    @OrderBy("sortValue asc")
    private List<LabelTagItem> tags;

    public static final int MAX_TAG = 3;

    public boolean isCurrentAccountFile() {
        String cloudAccountName = AccountCloudHelper.getCurrentCloudAccountName();
        return !TextUtils.isEmpty(cloudAccountName) && !TextUtils.isEmpty(account)
                && account.equals(cloudAccountName);
    }

    public boolean isCloudFile() {
        return !TextUtils.isEmpty(cloudFileId);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && TextUtils.equals(obj.toString(), toString());
    }

    @Override
    public int hashCode() {
        return fullPath == null ? 0 : fullPath.hashCode();
    }

    @Override
    public String toString() {
        return fullPath;
    }

    public LabelFileItem( Long fileId, String fullPath, Boolean favorite,
                         Long favoriteTime, String cloudFileId, String account,
                         Integer cloudFileType, String cloudJson, int downloadStatus) {
        this.fileId = fileId;
        this.fullPath = fullPath;
        this.favorite = favorite;
        this.favoriteTime = favoriteTime;
        this.cloudFileId = cloudFileId;
        this.account = account;
        this.cloudFileType = cloudFileType;
        this.cloudJson = cloudJson;
        this.downloadStatus = downloadStatus;
    }

    public LabelFileItem() {
    }

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 691562238)
    private transient LabelFileItemDao myDao;

    public Long getFileId() {
        return this.fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getFullPath() {
        return this.fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public Boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Long getFavoriteTime() {
        return this.favoriteTime;
    }

    public void setFavoriteTime(Long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public String getCloudFileId() {
        return this.cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getCloudFileType() {
        return this.cloudFileType;
    }

    public void setCloudFileType(Integer cloudFileType) {
        this.cloudFileType = cloudFileType;
    }

    public String getCloudJson() {
        return this.cloudJson;
    }

    public void setCloudJson(String cloudJson) {
        this.cloudJson = cloudJson;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1464361731)
    public List<LabelTagItem> getTags() {
        if (tags == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelTagItemDao targetDao = daoSession.getLabelTagItemDao();
            List<LabelTagItem> tagsNew = targetDao._queryLabelFileItem_Tags(fileId);
            synchronized (this) {
                if (tags == null) {
                    tags = tagsNew;
                }
            }
        }
        return tags;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 400707106)
    public synchronized void resetTags() {
        tags = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Used to resolve relations.
     */
    @Generated(hash = 1249245128)
    private transient DaoSession daoSession;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1523321751)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLabelFileItemDao() : null;
    }
}
