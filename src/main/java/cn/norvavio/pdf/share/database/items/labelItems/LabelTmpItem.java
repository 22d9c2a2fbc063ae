/*
 * greenDAO join row that links one file key to one label key; LabelTagItem's files relation reads
 * these rows to find the files of a label.
 */
package cn.norvavio.pdf.share.database.items.labelItems;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 文件与标签的关联
 */
@Entity
public final class LabelTmpItem {

    /**
     * This row's own generated key, separate from the two ids it links; null until the row is
     * inserted.
     */
    @Id(autoincrement = true)
    private Long tmpId;

    private Long fileId;

    private Long tagId;

    public LabelTmpItem(Long tmpId, Long fileId, Long tagId) {
        this.tmpId = tmpId;
        this.fileId = fileId;
        this.tagId = tagId;
    }

    public LabelTmpItem() {
    }

    public Long getTmpId() {
        return tmpId;
    }

    public void setTmpId(Long tmpId) {
        this.tmpId = tmpId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}
