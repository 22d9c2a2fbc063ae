package cn.norvavio.pdf.document.entites;

import app.cloud.FileItem;
import cn.norvavio.pdf.document.item.DocumentItem;

/**
 * A file shown as a row of the document lists.
 */
public interface DocumentEntity extends FileItem, DocumentItem {
}
