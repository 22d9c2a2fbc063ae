/*
 * greenDAO entity for a label: a row with a generated key and a unique name, linked many-to-many
 * to LabelFileItem through LabelTmpItem rows. The DAO attaches a session with __setDaoSession.
 * getFiles then loads the linked files from that session on first use and caches them until
 * resetFiles. update writes the row back through the session's DAO. Equality and hashing use the
 * name alone.
 */
package cn.norvavio.pdf.share.database.items.labelItems;

import com.norvavio.pdf.database.DaoSession;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinEntity;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 文件标签；与文件通过 LabelTmpItem 关联
 */
@Entity
public final class LabelTagItem {

    /**
     * Null until the row is inserted, when greenDAO fills in the generated key.
     */
    @Id(autoincrement = true)
    private Long tagId;

    /**
     * The unique index makes inserting a second label with the same name fail in the database.
     */
    @Unique
    private String tagName;

    private Long addTime;

    private Long modifyTime;

    /**
     * 修改次数，用于排序
     */
    private Long modifyFrequency;

    /**
     * Join rows link LabelTmpItem.tagId to this tagId and LabelTmpItem.fileId to the file's key.
     */
    @ToMany
    @JoinEntity(entity = LabelTmpItem.class, sourceProperty = "tagId", targetProperty = "fileId")
    private List<LabelFileItem> files;

    /**
     * Both transient fields are set only by __setDaoSession, so on an item created with new,
     * getFiles and update throw until it has been loaded or inserted through a session.
     */
    private transient DaoSession daoSession;

    private transient LabelTagItemDao myDao;

    public LabelTagItem(Long tagId, String tagName, Long addTime, Long modifyTime, Long modifyFrequency) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.addTime = addTime;
        this.modifyTime = modifyTime;
        this.modifyFrequency = modifyFrequency;
    }

    public LabelTagItem() {
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getModifyFrequency() {
        return modifyFrequency;
    }

    public void setModifyFrequency(Long modifyFrequency) {
        this.modifyFrequency = modifyFrequency;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<LabelFileItem> getFiles() {
        if (files == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelFileItemDao targetDao = daoSession.getLabelFileItemDao();
            // The query runs outside the lock, so two threads may both run it; the locked recheck
            // stores only the first list, and both calls then return that stored list.
            List<LabelFileItem> filesNew = targetDao._queryLabelTagItem_Files(tagId);
            synchronized (this) {
                if (files == null) {
                    files = filesNew;
                }
            }
        }
        return files;
    }

    /**
     * Call this after linking or unlinking files; otherwise getFiles keeps returning the cached
     * list.
     */
    public synchronized void resetFiles() {
        files = null;
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLabelTagItemDao() : null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality follows tagName alone, so two objects with different ids but the same name are
        // equal, which fits the unique name column.
        return obj instanceof LabelTagItem && tagName != null && tagName.equals(((LabelTagItem) obj).tagName);
    }

    @Override
    public int hashCode() {
        return tagName == null ? 0 : tagName.hashCode();
    }
}
