/*
 * Takes a snapshot of one PDF annotation's page, handle, type, content, bounds and author, plus,
 * for text markup, the page text under its quads. Top-level markup annotations also get their
 * replies, sorted by date and each linked back through parent. Replies get no replies of their
 * own, so the tree is one level deep. equals and hashCode identify an item by page, handle and
 * type.
 */
package app.pdf.annotation2;

import android.graphics.RectF;

import selection.PageSelector;
import selection.SearchResult;
import annotation.ui2.AnnotationController;
import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AnnotationItem {

	private long				annotationId;		// 批注pointer
	private String				author;				// 作者
	private String				contents;			// 内容
	private RectF				bounds;				// 矩形边界
	private PDFAnnotation.AnnotationType type;         // 批注类型
	private int					page;		        // 所在页
	private String				selectedText;		// 选中文字
	/**
	 * Copied from MarkupAnnotation.isReply; false for annotations that are not markup.
	 */
	private boolean				reply;              // 是否为回复批注
	private List<AnnotationItem> replies;		    // 回复批注列表

	private AnnotationItem parent = null; //父批注AnnotationItem

	public AnnotationItem(PDFAnnotation annotation) {
		load(annotation);
	}

	/**
	 * Matches by handle against this item and, for a top-level item, its direct replies; returns
	 * null when neither matches.
	 */
	public AnnotationItem findByAnnotation(PDFAnnotation annotation){
		long id = annotation.getHandle();
		if(annotationId == id){
			return this;
		}
		if(!reply && replies != null && replies.size() > 0){
			for(AnnotationItem item: replies){
				if(id == item.annotationId){
					return item;
				}
			}
		}
		return null;
	}

	public String getContents() {
		return contents;
	}

	public List<AnnotationItem> getReplies() {
		return replies;
	}

	private void addReply(AnnotationItem reply) {
		if (replies == null) {
			replies = new ArrayList<AnnotationItem>();
		}
		reply.setParent(this);
		replies.add(reply);
	}

	/**
	 * getClass is compared, so a subclass instance never equals an AnnotationItem.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AnnotationItem that = (AnnotationItem) o;

		if (page != that.page) return false;
		if (annotationId != that.annotationId) return false;
		return type == that.type;

	}

	public String getAuthor() {
		return author;
	}

	public long getAnnotationId() {
		return annotationId;
	}

	public int getPage() {
		return page;
	}


	@Override
	public int hashCode() {
		// Folds the 64-bit handle into 32 bits by xoring its halves, so handle 0x100000002
		// contributes 1 ^ 2 = 3. It uses the same three fields as equals.
		int result = page;
		result = 31 * result + (int) (annotationId ^ (annotationId >>> 32));
		result = 31 * result + type.hashCode();
		return result;
	}

	public AnnotationItem getParent() {
		return parent;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public RectF getBounds() {
		return bounds;
	}

	public PDFAnnotation.AnnotationType getType() {
		return type;
	}

	public boolean isReply() {
		return reply;
	}

	public boolean isTopLevel(){
		return !reply;
	}

	public void setParent(AnnotationItem parent) {
		this.parent = parent;
	}

	/**
	 * Old replies are cleared before repopulating, so calling load again does not append them
	 * twice.
	 */
	public void load(PDFAnnotation annotation) {
		if (replies != null) {
			replies.clear();
		}
		populate(this, annotation);
	}

	/**
	 * Asks the render view's page selector for the text range covered by the quad rects and
	 * returns that text with CRLF pairs removed. Returns null when there are no quads, no render
	 * view, no selector or no range.
	 */
	private static String extractSelectedText(int pageNumber, List<RectF> quads) {
		if (quads != null && quads.size() > 0) {
			PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
			if(renderView == null){
				return null;
			}
			PageSelector pageSelector = renderView.getSelection().getPageSelector();
			if(pageSelector == null){
				return null;
			}
			SearchResult[] range = pageSelector
					.selectRects(pageNumber, quads);
			if (range != null) {
				String selectedText = pageSelector.getText(range[0], range[1]);
				if (selectedText != null) {
					return selectedText.replaceAll("\r\n", "");
				}
			}
		}
		return null;
	}

	private static AnnotationItem populate(AnnotationItem annotationItem, PDFAnnotation annotation) {
		annotationItem.page = annotation.getPageIndex();
		annotationItem.annotationId = annotation.getHandle();
		annotationItem.type = annotation.getType();
		annotationItem.contents = annotation.getContent();
		annotationItem.bounds = annotation.getDisplayRect();
		annotationItem.author = annotation.getAuthor();
		if (annotation instanceof MarkupAnnotation) {
			MarkupAnnotation markup = (MarkupAnnotation) annotation;
			annotationItem.reply = markup.isReply();
			if (markup instanceof TextMarkupAnnotation) {
				TextMarkupAnnotation textMarkup = (TextMarkupAnnotation) markup;
				List<RectF> quads = textMarkup.getQuadRects();
				annotationItem.selectedText = extractSelectedText(
						markup.getPage().getPageNumber(), quads);
			}
			// Replies stop here, so only top-level items hold reply lists.
			if(markup.isReply()){     //子批注不再进行扩展
				return annotationItem;
			}
			List<MarkupAnnotation> replies = markup.getReplies();
			if (replies != null && replies.size() > 0) {
				// Sorts the list returned by getReplies before wrapping it, so the replies are
				// kept with the oldest dated one first.
				Collections.sort(replies, (a,b) -> compareByDate(a,b));
				for (MarkupAnnotation reply : replies) {
					annotationItem.addReply(populate(new AnnotationItem(reply), reply));
				}
			}
		}
		return annotationItem;
	}

	/**
	 * Uses the modification date, falling back to the creation date. Replies with no date go after
	 * dated ones, and since Collections.sort is stable those replies keep their order.
	 */
	private static int compareByDate(MarkupAnnotation a, MarkupAnnotation b) {
		Date da = a.getModificationDate();
		if (da == null) {
			da = a.getCreationDate();
		}
		Date db = b.getModificationDate();
		if (db == null) {
			db = b.getCreationDate();
		}
		if (da == null || db == null) {
			return da == null ? (db == null ? 0 : 1) : -1;
		}
		return da.compareTo(db);
	}
}
