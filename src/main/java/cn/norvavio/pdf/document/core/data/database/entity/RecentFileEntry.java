package cn.norvavio.pdf.document.core.data.database.entity;

import app.recent2.LocalFileData;
import app.recent2.RecentReadingNode;
import cn.norvavio.pdf.document.entites.DocumentEntity;

/**
 * A file of the reading history, as a row of the recent documents list.
 */
public class RecentFileEntry extends RecentReadingNode implements DocumentEntity {
    public RecentFileEntry(LocalFileData data) {
        super(data);
    }
}
