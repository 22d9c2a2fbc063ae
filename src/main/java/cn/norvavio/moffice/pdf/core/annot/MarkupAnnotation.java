/*
 * Adds reply threads, a title and zone-aware dates to the base annotation. Replies are loaded on
 * first access: the native layer returns reply handles, the page wraps each one, and the list is
 * sorted by date through compareTo. replyLevel marks depth, where 0 is a top-level annotation.
 * Dates are read and written as PDF date strings and converted to the single "Z" offset form that
 * SimpleDateFormat parses. Deleting a top-level annotation outside an edit transaction also
 * deletes its replies and its popup.
 */
package cn.norvavio.moffice.pdf.core.annot;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.norvavio.moffice.pdf.core.PageRef;
import app.log.Logger;

public class MarkupAnnotation extends PDFAnnotation implements Comparable<MarkupAnnotation> {
    private static final String logTag = null;
    /**
     * The Z pattern letter expects an offset like +0800, so raw PDF dates must be rewritten to
     * that form before parsing.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("'D:'yyyyMMddHHmmssZ", Locale.US);
    private List<MarkupAnnotation> replies;
    /**
     * Nesting depth: 0 for a top-level annotation, and one more than the parent for each reply
     * loaded through loadReplies.
     */
    private int replyLevel;

    protected MarkupAnnotation(PageRef page, long handle, AnnotationType antType, int type) {
        super(page, handle, antType, type);
    }

    /**
     * Always leaves replies non-null. An invalid page or handle leaves it empty. Because the
     * getters load only when the field is null, the first loaded list is kept for the life of this
     * instance.
     */
    private void loadReplies() {
        if (this.replies == null) {
            this.replies = new ArrayList();
        }
        if (getPage() == null || !getPage().isValid() || !isValid()) {
            return;
        }

        long[] replyHandle = native_getReply(getPage().getHandle(), getHandle());
        if (replyHandle == null || replyHandle.length == 0) {
            this.replies = new ArrayList(0);
            return;
        }

        this.replies = new ArrayList();
        for (int i = 0; i < replyHandle.length; i++) {
            // The page builds the wrapper for each reply handle. The cast assumes every reply is a
            // markup annotation.
            MarkupAnnotation markupAnnotation = (MarkupAnnotation) this.page.getPage().createAnnotation(replyHandle[i]);
            markupAnnotation.replyLevel = this.replyLevel + 1;
            this.replies.add(markupAnnotation);
        }
        // Sorted ascending by the dates used in compareTo, so the oldest reply comes first.
        // Replies without a usable date compare as equal.
        Collections.sort(this.replies);
    }

    /**
     * Strings shorter than 21 characters give null, unless index 16 holds Z. Index 16 holds the zone: Z becomes +0000.
     * Otherwise, for "D:YYYYMMDDHHmmss+08'00'" the apostrophe at index 19 is removed and the
     * string is cut to 21 characters, giving "D:YYYYMMDDHHmmss+0800".
     */
    private Date parseDateWithZone(String dateStr) {
        StringBuilder dateBuilder = new StringBuilder(dateStr.trim());
        if (dateBuilder.length() < 17 || (dateBuilder.charAt(16) != 'Z' && dateBuilder.length() < 21)) {
            return null;
        }
        if (dateBuilder.charAt(16) == 'Z') {
            dateBuilder.setLength(16);
            dateBuilder.append("+0000");
        } else {
            dateBuilder.deleteCharAt(19);
            dateBuilder.setLength(21);
        }
        try {
            return dateFormat.parse(dateBuilder.toString());
        } catch (ParseException e) {
            Logger.d(logTag, "ParseException" + e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public Date getCreationDate() {
        if (!isValid()) {
            return null;
        }
        // Overrides the base reading so the stored time-zone offset is applied rather than
        // ignored.
        return parseDateWithZone(native_CreationDate(getHandle()));
    }

    @Override
    public void setCreationDate(Date dateTime) {
        if (!isValid()) {
            return;
        }
        native_setCreationDate(getHandle(), formatDate(dateTime));
    }

    /**
     * Links an existing annotation handle as a reply, then tells the document that annotations on
     * this page changed. The cached replies list is not reloaded.
     */
    public void addReply(long replyHande) {
        if (!isValid()) {
            return;
        }
        native_addReply(getPage().getHandle(), getHandle(), replyHande);
        getPage().getDocument().notifyAnnotationChanged(getPage().getPageNumber());
    }

    @Override
    public int compareTo(MarkupAnnotation other) {
        Date creationDate = getModificationDate();
        if (creationDate == null) {
            creationDate = getCreationDate();
        }
        Date otherDate = other.getModificationDate();
        if (otherDate == null) {
            otherDate = other.getCreationDate();
        }
        if (creationDate == null || otherDate == null) {
            return 0;
        }

        return creationDate.compareTo(otherDate);
    }

    /**
     * Writes the same 'D:' form that parseDateWithZone reads, with an offset such as +0800 and no
     * apostrophes.
     */
    protected String formatDate(Date dateTime) {
        return dateFormat.format(dateTime);
    }

    public Date getModificationDate() {
        if (!isValid()) {
            return null;
        }
        return parseDateWithZone(native_ModificationDate(getHandle()));
    }

    /** @NotNull */
    public synchronized MarkupAnnotation getReply(int position) {
        if (this.replies == null) {
            loadReplies();
        }
        return this.replies.get(position);
    }

    public synchronized int getReplyCount() {
        if (this.replies == null) {
            loadReplies();
        }
        return this.replies.size();
    }

    /** @NotNull */
    public List<MarkupAnnotation> getReplies() {
        if (this.replies == null) {
            loadReplies();
        }
        return this.replies;
    }

    public String getTitle() {
        if (!isValid()) {
            return "";
        }
        return native_getTitle(getHandle());
    }

    public boolean isReply() {
        // True only for wrappers created by loadReplies, since replyLevel is raised only there.
        return this.replyLevel > 0;
    }

    public void setModificationDate(Date dateTime) {
        if (!isValid()) {
            return;
        }
        native_setModificationDate(getHandle(), formatDate(dateTime));
    }

    @Override
    public String toString() {
        // Each reply is appended through its own toString, so the whole reply tree is written out
        // recursively.
        StringBuilder buffer = new StringBuilder(super.toString());
        buffer.append(": ");
        buffer.append("handle [").append(getHandle()).append(']').append("\r\n");
        buffer.append("title [").append(getTitle()).append(']').append("\r\n");
        buffer.append("content [").append(getContent()).append(']').append("\r\n");
        buffer.append("date [").append(getCreationDate()).append(']').append("\r\n");
        buffer.append("replyCount [").append(getReplyCount()).append(']').append("\r\n");
        int length = getReplyCount();
        for (int i = 0; i < length; i++) {
            buffer.append("reply ").append(i).append(" [").append(getReply(i)).append(']').append("\r\n");
        }

        return buffer.toString();
    }

    @Override
    public void delete() {
        if (!isUnderEdit()) {
            int length = getReplyCount();
            for (int i = 0; i < length; i++) {
                getReply(i).delete();
            }
            if (this.replyLevel == 0) {
                getPage().removePopup(this);
            }
        }
        super.delete();
    }

    private native String native_CreationDate(long annotHandle);

    private native String native_ModificationDate(long annotHandle);

    private native void native_addReply(long pageHandle, long annotHandle, long replyHandle);

    private native long[] native_getReply(long pageHandle, long annotHandle);

    private native String native_getTitle(long annotHandle);

    @Override
    protected native void native_setCreationDate(long annotHandle, String date);

    protected native void native_setModificationDate(long annotHandle, String date);
}
