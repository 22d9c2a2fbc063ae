package cn.norvavio.pdf.document.item;

import app.model.Typed;

/**
 * A row of the document lists. type() names the adapter section it belongs to: 1 folder entries,
 * 2 the radar item, 3 the label header, 99 documents.
 */
public interface DocumentItem extends Typed {
}
