/*
 * Wraps a native annotation handle that belongs to a PDF page. It translates between page
 * coordinates and device coordinates, and tracks the screen area that must be repainted after each
 * edit. fromHandle reads the native type string and builds the matching subclass. Wrappers with
 * the same type, handle and page share one AnnotationHandle through a static cache, so zeroing it
 * in delete invalidates every one of them, and rebuildHandle revives them. Most setters follow one
 * order: snapshot the display rect, record the change with AnnotationTransactions, call native
 * code, then merge the new bounds and notify the page.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.ItCodeMapper;
import cn.norvavio.moffice.pdf.core.PageRef;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import check.Preconditions;
import app.pdf.page.PdfPageService;
import app.log.Logger;
import app.log.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PDFAnnotation {

    /**
     * Snapshot taken by saveProperties before deletion and replayed by applyProperties after
     * rebuildHandle. A color of 0, an empty author and a null date all mean that the value was not
     * set.
     */
    public static class AnnotationProperties {
        private int color = 0;
        private Date date = null;
        private String author = "";

        public void reset() {
            this.color = 0;
            this.author = "";
            this.date = null;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }

    public enum AnnotationType {
        Text,
        Line,
        Square,
        Circle,
        Polygon,
        PolyLine,
        Highlight,
        Underline,
        Squiggly,
        StrikeOut,
        Stamp,
        Caret,
        Ink,
        Link,
        Signature,
        TypeWriter,
        unknow;

        /** @NotNull */
        public static final AnnotationType hashToType(int hashCode) {
            switch (hashCode) {
                case -1810807491:
                    return Square;
                case -967336218:
                    return TypeWriter;
                case -717178113:
                    return Squiggly;
                case 73670:
                    return Ink;
                case 2368532:
                    return Line;
                case 2603341:
                    return Text;
                case 64878435:
                    return Caret;
                case 80204707:
                    return Stamp;
                case 625629696:
                    return PolyLine;
                case 977004204:
                    return Underline;
                case 1267133722:
                    return Polygon;
                case 1322757268:
                    return Highlight;
                case 1811841564:
                    return StrikeOut;
                case 2018617584:
                    return Circle;
                default:
                    return unknow;
            }
        }

        /**
         * Maps the hash code of the native IT string to a code from 1 to 3. Any other hash gives
         * 0.
         */
        public static int hashToItType(int hashCode) {
            switch (hashCode) {
                case -1723442553:
                    return 1;
                case 345076500:
                    return 3;
                case 1070106924:
                    return 2;
                default:
                    return 0;
            }
        }

        /**
         * Each type maps to a distinct power-of-two flag. A type without a flag is reported
         * through Preconditions and gives 0.
         */
        public static final int toNType(AnnotationType antType) {
            switch (antType) {
                case Text:
                    return 128;
                case Line:
                    return 2;
                case Square:
                    return 4;
                case Circle:
                    return 8;
                case Polygon:
                    return 16;
                case PolyLine:
                    return 32;
                case Stamp:
                    return 64;
                case Ink:
                    return 1;
                case TypeWriter:
                    return 256;
                case Underline:
                    return 512;
                case Highlight:
                    return 1024;
                case StrikeOut:
                    return 2048;
                case Squiggly:
                    return 4096;
                // Caret, Link, Signature and unknow all end up here.
                default:
                    Preconditions.fail();
                    return 0;
            }
        }
    }

    /**
     * Keyed by computeHash. Each value is shared by every wrapper with that key, and entries live
     * until clearCache runs, across all pages.
     */
    private static ConcurrentHashMap<Integer, AnnotationHandle> handleCache = new ConcurrentHashMap<>();
    private static final DateFormat dateFormatWithZone = new SimpleDateFormat("'D:'yyyyMMddHHmmssZ", Locale.US);
    /**
     * Has no zone field, so parsed times use the default time zone of the JVM.
     */
    private static final DateFormat dateFormatNoZone = new SimpleDateFormat("'D:'yyyyMMddHHmmss", Locale.US);
    /**
     * Code stored in native code as the IT entry, where 0 is the default.
     */
    protected int itType = 0;
    /** @NotNull */
    protected PageRef page;
    /**
     * Device-space area to repaint. snapshotRect fills it before a change, and mergeRectToPage
     * either widens it or replaces it before notifying the page.
     */
    protected RectF rect = new RectF();
    /**
     * While true, snapshotRect, mergeRectToPage and FreeTextAnnotation.applyRectToPage do nothing,
     * so no repaint is requested.
     */
    protected boolean suspended;
    /** @NotNull */
    protected AnnotationType type;
    /**
     * Current key in handleCache. rebuildHandle changes it when a new native handle is assigned.
     */
    private int annotationHash = -1;

    private AnnotationHandle handle = null;
    private AnnotationProperties properties = new AnnotationProperties();

    /** @NotNull */
    private AnnotationHandle obtainHandle(long handle) {
        // Reuses the shared handle for this hash. A cached entry whose handle is 0 is revived with
        // the new handle; Preconditions.checkHandle then compares the requested value with the
        // cached one.
        AnnotationHandle localHandle = handleCache.get(this.annotationHash);
        if (localHandle == null) {
            localHandle = new AnnotationHandle(handle);
            handleCache.put(this.annotationHash, localHandle);
        } else {
            if (handle != localHandle.getHandle() && localHandle.getHandle() == 0) {
                localHandle.setHandle(handle);
            }
            Preconditions.assertTrue(handle == localHandle.getHandle());
        }
        return localHandle;
    }

    /**
     * page and type must be set before computeHash, which reads both. The shared handle is looked
     * up only after the hash is known.
     */
    protected PDFAnnotation(PageRef page, long itpn, AnnotationType antType, int type) {
        this.page = page;
        this.type = antType;
        this.itType = type;
        this.annotationHash = computeHash(itpn);
        this.handle = obtainHandle(itpn);
    }

    /** @NotNull */
    public static final PDFAnnotation fromHandle(PDFPage page, long handle) {
        // new PageRef reports a null page through Preconditions. Text, markup shapes, Caret and
        // Stamp get markup wrappers, and the four text-markup kinds share TextMarkupAnnotation.
        // Ink and TypeWriter get their own classes, and any other type, unknow included, gets this
        // base class.
        PDFAnnotation result;
        PageRef pageRef = new PageRef(page);
        AnnotationType type = AnnotationType.hashToType(native_getType(handle).hashCode());
        int itType = AnnotationType.hashToItType(native_getIT(handle).hashCode());

        switch (type) {
            case Text:
                result = new TextAnnotation(pageRef, handle, itType);
                break;

            case Line:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Square:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Circle:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Polygon:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case PolyLine:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Stamp:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Underline:
                result = new TextMarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Highlight:
                result = new TextMarkupAnnotation(pageRef, handle, type, itType);
                break;

            case StrikeOut:
                result = new TextMarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Squiggly:
                result = new TextMarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Caret:
                result = new MarkupAnnotation(pageRef, handle, type, itType);
                break;

            case Ink:
                result = new InkAnnotation(pageRef, handle, type, itType);
                break;

            case TypeWriter:
                result = new FreeTextAnnotation(pageRef, handle, type);
                break;

            default:
                result = new PDFAnnotation(pageRef, handle, type, itType);
        }
        return result;
    }

    /**
     * Only values that were set are written back. A saved color of 0 is therefore not restored.
     */
    private void applyProperties() {
        if (this.properties.color != 0) {
            setColor(this.properties.color);
        }
        if (!StringUtils.isEmpty(this.properties.author)) {
            setAuthor(this.properties.author);
        }
        if (this.properties.date != null) {
            setCreationDate(this.properties.date);
        }
    }

    /**
     * Must run while the handle is still valid, because each getter returns a default (empty
     * author, color -1, null date) once the handle is 0.
     */
    private void saveProperties() {
        this.properties.reset();
        this.properties.setAuthor(getAuthor());
        this.properties.setColor(getColor());
        this.properties.setDate(getCreationDate());
    }

    public static void clearCache() {
        handleCache.clear();
    }

    /** @NotNull */
    public static PDFAnnotation createAnnotation(int pageNum, AnnotationType antType) {
        PDFPage page = PdfPageService.getInstance().getPage(pageNum);
        long pdfAnnotation = page.addAnnot(antType);
        final PDFAnnotation annotation = PDFAnnotation.fromHandle(page, pdfAnnotation);
        annotation.setColor(-16777216);
        annotation.setAuthor(page.getDocument().getAnnotationAuthor());
        annotation.setCreationDate(new Date(System.currentTimeMillis()));
        page.getDocument().notifyCreateAnnotation(annotation.getPageNum());
        return annotation;
    }

    /**
     * The wrapper type comes from the native type string, so it is not always a
     * FreeTextAnnotation.
     */
    public static PDFAnnotation getFocusedFreeText(PDFPage page) {
        long handle = native_getFocusFreeText(page.getHandle());
        return handle == 0 ? null : fromHandle(page, handle);
    }

    public String getContent() {
        if (!isValid()) {
            return "";
        }
        return native_getContent(getHandle());
    }

    public Date getCreationDate() {
        if (!isValid()) {
            return null;
        }
        // The stored time-zone offset is ignored. MarkupAnnotation overrides this to keep it.
        return parseDateNoZone(native_getCreationDate(getHandle()));
    }

    public final long getHandle() {
        return this.handle.getHandle();
    }

    /**
     * Maps each native point in place from page space to device space, using a reused two-float
     * buffer.
     */
    public PointF[] getInkTrace(int index) {
        PointF[] result = native_getInkTrace(getHandle(), index);
        float[] vertics = new float[2];
        for (int i = 0; i < result.length; i++) {
            vertics[0] = result[i].x;
            vertics[1] = result[i].y;
            getPage().getPageToDeviceMatrix().mapPoints(vertics);
            result[i].set(vertics[0], vertics[1]);
        }
        return result;
    }

    public int getInkTraceCount() {
        return native_getInkTraceCount(getHandle());
    }

    protected RectF getBounds() {
        RectF rect = new RectF();
        if (!isValid()) {
            return rect;
        }
        native_getRect(getHandle(), rect);
        return rect;
    }

    /** @NotNull */
    public PDFPage getPage() {
        return this.page.getPage();
    }

    /** The page number the annotation was read from, 1-based like PageRef. */
    public int getPageIndex() {
        return this.page.getPageNum();
    }

    /**
     * Reads the page-space rectangle and maps it to device space. It stays empty for an invalid
     * handle.
     */
    public synchronized RectF getDisplayRect() {
        RectF rect = new RectF();
        if (!isValid()) {
            return rect;
        }
        native_getRect(getHandle(), rect);
        this.page.getPage().getPageToDeviceMatrix().mapRect(rect);
        return rect;
    }

    public float getSelectFontSize() {
        if (!isValid()) {
            return -1;
        }
        // Needs the page handle as well, which PageRef takes from a current page instance.
        return native_getSelectFontSize(this.page.getPageHandle(), getHandle());
    }

    public String getStampName() {
        if (!isValid()) {
            return "";
        }
        return native_getStampName(getHandle());
    }

    /** @NotNull */
    public AnnotationType getType() {
        return this.type;
    }

    /**
     * Folds the 64-bit handle into an int by XOR-ing its halves, then combines it with the type
     * and page hashes using 31 as the multiplier. For example, handle 0x100000002 folds to 2 ^ 1 =
     * 3, giving (typeHash * 31 + 3) * 31 + pageHash.
     */
    public int computeHash(long handle) {
        return (this.type.hashCode() * 31 + ((int) (handle ^ (handle >>> 32)))) * 31 + getPage().hashCode();
    }

    public boolean isValid() {
        // The handle is 0 after delete, for every wrapper that shares it.
        return getHandle() != 0;
    }

    public int getPageNum() {
        if (this.page.isValid()) {
            return this.page.getPageNum();
        }

        // The page number is -1 here because PageRef got a null page.
        Preconditions.warn("PDFAnnotation.pageNum: invalid parent");
        return -1;
    }

    public synchronized void rebuildHandle() {
        // Creates a new native annotation of the same type on the same page, then stores its
        // handle in the shared holder, so every wrapper that shares it becomes valid again.
        long handle = PdfPageService.getInstance().getPage(getPageNum()).addAnnot(getType());
        this.handle.setHandle(handle);
        // The old key is removed before the hash is recomputed, because annotationHash is then
        // overwritten and the old entry could no longer be found.
        handleCache.remove(Integer.valueOf(this.annotationHash));
        this.annotationHash = computeHash(handle);
        handleCache.put(Integer.valueOf(this.annotationHash), this.handle);
        // Replays what saveProperties captured in delete, so color, author and creation date
        // return on the new native object.
        applyProperties();
        getPage().getDocument().notifyCreateAnnotation(getPageNum());
    }

    public boolean removeAllInkTrace() {
        return native_removeAllInkTrace(getHandle());
    }

    public void setAuthor(String author) {
        if (author != null) {
            native_setAuthor(getHandle(), author);
        }
    }

    public void setBorderWidth(float width) {
        // The display rect is snapshotted first, and the union merge afterwards repaints both the
        // old and the new outline.
        if (!isValid()) {
            return;
        }
        snapshotRect(true);
        AnnotationTransactions.recordFloatChange(this, width);
        native_setBorderWidth(getHandle(), width);
        updatePageRect(true);
    }

    public void setColor(int color) {
        if (!isValid()) {
            return;
        }
        // A color change does not move the annotation, so no snapshot is taken, and the merge
        // replaces rect with the current bounds.
        snapshotRect(false);
        AnnotationTransactions.recordIntChange(this, color);
        // An Ink annotation that is still on the default IT code 0 switches to code 2 when the
        // alpha is not 255, for example with a half-transparent stroke of alpha 128.
        if (this.type == AnnotationType.Ink && Color.alpha(color) != 255 && this.itType == 0) {
            setItType(2);
        }
        native_setColor(getHandle(), color);
        updatePageRect(false);
    }

    public void setContent(String content) {
        if (!isValid()) {
            return;
        }
        // Content can resize the annotation, so the old area is snapshotted and unioned. This
        // change is not recorded with AnnotationTransactions.
        snapshotRect(true);
        native_setContent(this.page.getPageHandle(), getHandle(), content);
        updatePageRect(true);
    }

    public void setCreationDate(Date dateTime) {
        if (isValid()) {
            // Written with the zone offset even though the base getter ignores the zone on
            // reading.
            native_setCreationDate(getHandle(), dateFormatWithZone.format(dateTime));
            getPage().getDocument().notifyAnnotationChanged(this.page.getPageNum());
        }
    }

    /**
     * Changes the shared holder, so every wrapper with the same cache key sees the new value.
     */
    protected final void setHandle(long handle) {
        this.handle.setHandle(handle);
    }

    public void setItType(int type) {
        if (!isValid()) {
            return;
        }
        this.itType = type;
        // The int is stored locally, and ItCodeMapper supplies the string form written to native
        // code.
        native_setIT(getHandle(), ItCodeMapper.toCode(type));
    }

    public int hashCodeOfHandle() {
        return this.handle.hashCode();
    }

    /**
     * Expects page coordinates. The display rect is snapshotted before the write and unioned after
     * it, so both positions are repainted.
     */
    protected void updateRect(RectF rect) {
        if (!isValid()) {
            return;
        }
        snapshotRect(true);
        AnnotationTransactions.recordRectChange(this, rect);
        native_setRect(getHandle(), rect);
        updatePageRect(true);
    }

    /**
     * The argument is in device coordinates. It is mapped into a new page-space rectangle, so the
     * caller's rectangle is left unchanged.
     */
    public void setRect(RectF rect) {
        RectF rectF = new RectF();
        getPage().getDeviceToPageMatrix().mapRect(rectF, rect);
        updateRect(rectF);
        native_setRect(getHandle(), rectF);
        getPage().getDocument().notifyAnnotationChanged(this.page.getPageNum());
    }

    public void setSelectFontSize(float size) {
        native_setSelectFontSize(getPage().getHandle(), getHandle(), size);
        getPage().getDocument().notifyAnnotationChanged(this.page.getPageNum());
    }

    /**
     * With requiresUnion, the new device bounds are added to the snapshot. For example, a box
     * moved from (0,0,10,10) to (20,0,30,10) repaints (0,0,30,10). Without it, only the current
     * bounds are repainted.
     */
    protected void mergeRectToPage(PDFPage page, boolean requiresUnion) {
        if (this.suspended) {
            return;
        }
        if (requiresUnion) {
            RectF rect = getBounds();
            page.getPageToDeviceMatrix().mapRect(rect);
            this.rect.union(rect);
        } else {
            this.rect.set(getBounds());
            page.getPageToDeviceMatrix().mapRect(this.rect);
        }
        page.notifyContentChanged(this.rect, true);
    }

    public void setFlags(int flag) {
        if (isValid()) {
            native_setFlags(getPage().getHandle(), getHandle(), flag);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PDFAnnotation annot = (PDFAnnotation) obj;
        // Two annotations are equal when they share the class, the current handle, the type and
        // the page. The page is compared through PDFPage.equals.
        boolean handleEqualed = getHandle() == annot.getHandle() && this.type.equals(annot.type);
        if (!handleEqualed || !getPage().equals(annot.getPage())) {
            return false;
        }
        return true;
    }

    protected void updatePageRect(boolean requiresUnion) {
        mergeRectToPage(this.page.getPage(), requiresUnion);
    }

    protected Date parseDateNoZone(String dateStr) {
        // Strings shorter than 21 characters give null, unless index 16 holds Z. Only the first 16
        // characters, D: plus 14 digits, are parsed, so any zone is ignored.
        StringBuilder dateBuilder = new StringBuilder(dateStr.trim());
        if (dateBuilder.length() < 17 || (dateBuilder.charAt(16) != 'Z' && dateBuilder.length() < 21)) {
            return null;
        }
        try {
            // The substring from 0 to 16 is 'D:' followed by 14 digits, which matches
            // dateFormatNoZone exactly.
            return dateFormatNoZone.parse(dateBuilder.substring(0, 16));
        } catch (ParseException e) {
            Logger.e("PDFAnnotation", "ParseException", e);
            return null;
        }
    }

    public int appendInkTrace(PointF[] points) {
        // Arrays.copyOf copies only references, but each slot is then replaced with a new PointF,
        // so the caller's points are not changed. Each point is mapped from device space to page
        // space before it is passed to native code.
        float[] vertics = new float[2];
        PointF[] copyPoints = Arrays.copyOf(points, points.length);
        for (int i = 0; i < copyPoints.length; i++) {
            vertics[0] = copyPoints[i].x;
            vertics[1] = copyPoints[i].y;
            getPage().getDeviceToPageMatrix().mapPoints(vertics);
            copyPoints[i] = new PointF(vertics[0], vertics[1]);
        }
        return native_appendInkTrace(getHandle(), copyPoints);
    }

    protected boolean isUnderEdit() {
        // True while AnnotationTransactions holds an open transaction for this annotation.
        return AnnotationTransactions.isTransactionActive(this);
    }

    protected void snapshotRect(boolean requiresSnapshot) {
        if (this.suspended) {
            return;
        }
        // Only a true argument stores the current display rect. With false, rect keeps its value
        // until mergeRectToPage overwrites it.
        if (requiresSnapshot) {
            this.rect.set(getDisplayRect());
        }
    }

    @Override
    public int hashCode() {
        // Follows the current handle, so the value changes after delete or rebuildHandle.
        return computeHash(getHandle());
    }

    public void commitInkTrace() {
        native_commitInkTrace(getHandle());
        getPage().getDocument().notifyAnnotationChanged(this.page.getPageNum());
    }

    @Override
    public String toString() {
        return getClass().getName() + "@hashCode:" + Integer.toHexString(hashCode()) + "\n identityHashCode: " + System.identityHashCode(this);
    }

    public synchronized void delete() {
        if (!isValid()) {
            return;
        }

        // Properties are saved before the native delete because afterwards the getters return only
        // defaults. Zeroing the shared handle last invalidates every wrapper that shares it.
        saveProperties();
        getPage().deleteAnnot(this);
        getPage().getDocument().notifyDeleteAnnotation(this.page.getPageNum());
        setHandle(0);
    }

    public String[] getArrowType() {
        if (!isValid()) {
            return null;
        }
        return native_getArrowType(getHandle());
    }

    public String getAuthor() {
        if (!isValid()) {
            return "";
        }
        return native_getAuthor(getHandle());
    }

    public float getBorderWidth() {
        if (!isValid()) {
            return 0.0f;
        }
        return native_getBorderWidth(getHandle());
    }

    public int getColor() {
        if (!isValid()) {
            // Returns -1 for an invalid handle, which is also the int value of opaque white.
            return -1;
        }
        return native_getColor(getHandle());
    }

    protected native int native_appendInkTrace(long handle, PointF[] points);

    protected native void native_commitInkTrace(long handle);

    protected native void native_generateAPStream(long pageHandle, long handle);

    protected native String[] native_getArrowType(long handle);

    private native String native_getAuthor(long handle);

    protected native float native_getBorderWidth(long handle);

    protected native int native_getColor(long handle);

    protected native String native_getContent(long handle);

    protected native String native_getCreationDate(long handle);

    private static native long native_getFocusFreeText(long pageHandle);

    private static native String native_getIT(long handle);

    protected native PointF[] native_getInkTrace(long handle, int index);

    protected native int native_getInkTraceCount(long handle);

    protected native void native_getRect(long handle, RectF rect);

    protected native float native_getSelectFontSize(long pageHandle, long handle);

    protected native String native_getStampName(long handle);

    private static native String native_getType(long handle);

    protected native boolean native_removeAllInkTrace(long handle);

    private native void native_setAuthor(long handle, String author);

    protected native void native_setBorderWidth(long handle, float width);

    protected native void native_setColor(long handle, int color);

    protected native void native_setContent(long pageHandle, long handle, String content);

    protected native void native_setCreationDate(long handle, String date);

    protected native void native_setFlags(long pageHandle, long handle, int flag);

    private static native void native_setIT(long handle, String itCode);

    protected native void native_setRect(long handle, RectF rect);

    protected native void native_setSelectFontSize(long pageHandle, long handle, float size);

    public void generateAppearance() {
        // Has native code regenerate the appearance stream, then repaints the annotation's current
        // bounds.
        if (isValid()) {
            native_generateAPStream(this.page.getPageHandle(), getHandle());
            updatePageRect(false);
        }
    }
}
