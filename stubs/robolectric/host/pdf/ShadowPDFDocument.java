// Stands in for the maker's native PDF engine, which is not rebuilt: the document natives of
// PDFDocument, doing the work with Apache PDFBox on the file that the user opened.
package host.pdf;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.std.PDFFormFillCallback;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(className = "cn.norvavio.moffice.pdf.core.std.PDFDocument", isInAndroidSdk = false)
public class ShadowPDFDocument {
    /** The PDF permission bits that PDFDocument's Permissions_ flags name. */
    private static final int ALL_PERMISSIONS = 4 | 8 | 16 | 32 | 256 | 512 | 1024 | 2048;

    static PdfEngine.Doc doc(long h) {
        return PdfEngine.get(h, PdfEngine.Doc.class);
    }

    static PDDocument pd(long h) {
        PdfEngine.Doc d = doc(h);
        return d == null ? null : d.pd;
    }

    @Implementation
    protected static int native_openPDF(String path, NativeHandle handle) {
        File file = new File(path);
        if (!file.isFile()) {
            return -7;
        }
        PdfEngine.Doc d = new PdfEngine.Doc();
        d.file = file;
        int result = d.load(file, "");
        if (result == 0 || result == -3) {
            handle.setValue(PdfEngine.put(d));
        }
        return result;
    }

    @Implementation
    protected static int native_reopenInPassword(long h, String password) {
        PdfEngine.Doc d = doc(h);
        if (d == null) {
            return -1;
        }
        return d.load(d.file, password);
    }

    @Implementation
    protected static int native_newPDF(NativeHandle handle) {
        PdfEngine.Doc d = new PdfEngine.Doc();
        d.pd = new PDDocument();
        handle.setValue(PdfEngine.put(d));
        return 0;
    }

    /** Opens the document again: from the given path when it names a file, else with it as password. */
    @Implementation
    protected int native_reopen(long h, String pathOrPassword) {
        PdfEngine.Doc d = doc(h);
        if (d == null) {
            return -1;
        }
        File f = pathOrPassword != null ? new File(pathOrPassword) : null;
        if (f != null && f.isFile()) {
            return d.load(f, d.password);
        }
        return d.load(d.file, pathOrPassword);
    }

    @Implementation
    protected int native_closePDF(long h) {
        PdfEngine.Doc d = doc(h);
        if (d != null) {
            d.close();
            PdfEngine.remove(h);
        }
        return 0;
    }

    @Implementation
    protected boolean native_isValid(long h) {
        PdfEngine.Doc d = doc(h);
        return d != null && d.isOpen();
    }

    @Implementation
    protected int native_getPageCount(long h) {
        PDDocument pd = pd(h);
        return pd == null ? 0 : pd.getNumberOfPages();
    }

    @Implementation
    protected int native_getPage(long h, int index, NativeHandle handle) {
        PdfEngine.Doc d = doc(h);
        if (d == null || !d.isOpen() || index < 0 || index >= d.pd.getNumberOfPages()) {
            return -1;
        }
        handle.setValue(d.pageHandle(d.pd.getPage(index)));
        return 0;
    }

    @Implementation
    protected int native_getPermissions(long h) {
        PDDocument pd = pd(h);
        if (pd == null) {
            return 0;
        }
        AccessPermission ap = pd.getCurrentAccessPermission();
        return ap.isOwnerPermission() ? ALL_PERMISSIONS : ap.getPermissionBytes() & ALL_PERMISSIONS;
    }

    @Implementation
    protected boolean native_isOwner(long h) {
        PDDocument pd = pd(h);
        return pd != null && pd.getCurrentAccessPermission().isOwnerPermission();
    }

    /**
     * The user password: the one the document was opened with, or, when it was opened with the
     * owner password of a 40 or 128 bit file, the one that password unlocks.
     */
    @Implementation
    protected String native_getUserPassword(long h) {
        PdfEngine.Doc d = doc(h);
        return d == null ? "" : userPassword(d, d.pd);
    }

    /**
     * The user password of pd, opened from d's file: the one it was opened with, or, when that was
     * the owner password of a 40 or 128 bit file, the one that password unlocks.
     */
    static String userPassword(PdfEngine.Doc d, PDDocument pd) {
        org.apache.pdfbox.pdmodel.encryption.PDEncryption enc = pd != null ? pd.getEncryption() : null;
        if (enc == null || !pd.getCurrentAccessPermission().isOwnerPermission() || enc.getRevision() > 4) {
            return d.password;
        }
        try {
            byte[] padded = new org.apache.pdfbox.pdmodel.encryption.StandardSecurityHandler().getUserPassword(
                    d.password.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), enc.getOwnerKey(), enc.getRevision(), enc.getLength() / 8);
            int n = 0;
            while (n < padded.length && !java.util.Arrays.equals(java.util.Arrays.copyOfRange(padded, n, padded.length),
                    java.util.Arrays.copyOf(PASSWORD_PADDING, padded.length - n))) {
                n++;
            }
            return new String(padded, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return d.password;
        }
    }

    /** The padding of the standard security handler (PDF 32000-1, 7.6.3.3). */
    private static final byte[] PASSWORD_PADDING = {
            0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08,
            0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A};

    @Implementation
    protected int native_getOutlineRoot(long h, NativeHandle handle) {
        PDDocument pd = pd(h);
        PDDocumentOutline outline = pd == null ? null : pd.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            return -1;
        }
        handle.setValue(PdfEngine.put(new ShadowPDFOutline.Node(doc(h), outline)));
        return 0;
    }

    /** Makes the document's outline when it has none, and hands back a new last entry of it. */
    @Implementation
    protected int native_createOutline(long h, NativeHandle handle) {
        PDDocument pd = pd(h);
        if (pd == null) {
            return -1;
        }
        PDDocumentOutline outline = pd.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            outline = new PDDocumentOutline();
            pd.getDocumentCatalog().setDocumentOutline(outline);
        }
        PDOutlineItem item = new PDOutlineItem();
        outline.addLast(item);
        handle.setValue(PdfEngine.put(new ShadowPDFOutline.Node(doc(h), item)));
        return 0;
    }

    /** The fill & sign marks are kept per document: their handle is the document's. */
    @Implementation
    protected long native_getFillSign(long h) {
        return native_isValid(h) ? h : 0;
    }

    @Implementation
    protected void native_regAppCallback(long h, PDFFormFillCallback callback) {
        PdfEngine.Doc d = doc(h);
        if (d != null) {
            d.formCallback = callback;
        }
    }

    @Implementation
    protected void native_unregAppCallback(long h) {
        PdfEngine.Doc d = doc(h);
        if (d != null) {
            d.formCallback = null;
        }
    }

    @Implementation
    protected long native_getFormfill(long h) {
        return native_isValid(h) ? h : 0;
    }

    /** Writes what the page editor holds for the page into it before a save. */
    @Implementation
    protected boolean native_syncEditPageObj(long h, long page, boolean commit) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        return p != null && p.doc == doc(h) && ShadowPDFPageEditor.commit(p, commit);
    }

    /** Drops ink annotations without strokes and free text without text. */
    @Implementation
    protected void native_deleteAllEmptyAnnot(long h) {
        PDDocument pd = pd(h);
        if (pd == null) {
            return;
        }
        synchronized (doc(h)) {
            for (PDPage page : pd.getPages()) {
                try {
                    java.util.List<org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation> all = new java.util.ArrayList<>(page.getAnnotations());
                    boolean removed = all.removeIf(a -> "Ink".equals(a.getSubtype()) && !ShadowPDFFillSign.isItem(a)
                            && (a.getCOSObject().getCOSArray(COSName.INKLIST) == null || a.getCOSObject().getCOSArray(COSName.INKLIST).size() == 0)
                            || "FreeText".equals(a.getSubtype()) && (a.getContents() == null || a.getContents().trim().isEmpty()));
                    if (removed) {
                        page.setAnnotations(all);
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Implementation
    protected int nGetEditStatus(long h) {
        PdfEngine.Doc d = doc(h);
        return d == null ? 0 : d.editStatus;
    }

    @Implementation
    protected void native_setEditStatus(long h, int status) {
        PdfEngine.Doc d = doc(h);
        if (d != null) {
            d.editStatus = status;
        }
    }

    @Implementation
    protected int nGetInsertStatus(long h) {
        PdfEngine.Doc d = doc(h);
        return d == null ? 0 : d.insertStatus;
    }

    @Implementation
    protected void native_setInsertStatus(long h, int status) {
        PdfEngine.Doc d = doc(h);
        if (d != null) {
            d.insertStatus = status;
        }
    }

    // ---- page tools; page numbers are 0-based here ----

    /** Turns the page by quarter turns clockwise. */
    @Implementation
    protected boolean native_rotatePage(long h, int index, int quarterTurns) {
        PDDocument pd = pd(h);
        if (pd == null || index < 0 || index >= pd.getNumberOfPages()) {
            return false;
        }
        PDPage page = pd.getPage(index);
        page.setRotation((((page.getRotation() + 90 * quarterTurns) % 360) + 360) % 360);
        invalidateText(h, page);
        return true;
    }

    @Implementation
    protected void native_deletePage(long h, int index) {
        PdfEngine.Doc d = doc(h);
        if (d != null && d.isOpen() && index >= 0 && index < d.pd.getNumberOfPages()) {
            PDPage page = d.pd.getPage(index);
            d.pd.removePage(index);
            Long ph = d.pageHandles.remove(page.getCOSObject());
            if (ph != null) {
                PdfEngine.remove(ph);
            }
        }
    }

    @Implementation
    protected boolean native_movePage(long h, int from, int to) {
        PDDocument pd = pd(h);
        if (pd == null || from < 0 || to < 0 || from >= pd.getNumberOfPages() || to >= pd.getNumberOfPages()) {
            return false;
        }
        if (from == to) {
            return true;
        }
        PDPage page = pd.getPage(from);
        pd.getPages().remove(from);
        if (to >= pd.getNumberOfPages()) {
            pd.getPages().add(page);
        } else {
            pd.getPages().insertBefore(page, pd.getPage(to));
        }
        return true;
    }

    @Implementation
    protected boolean native_swapPage(long h, int a, int b) {
        PDDocument pd = pd(h);
        if (pd == null || a < 0 || b < 0 || a >= pd.getNumberOfPages() || b >= pd.getNumberOfPages()) {
            return false;
        }
        if (a == b) {
            return true;
        }
        int lo = Math.min(a, b), hi = Math.max(a, b);
        return native_movePage(h, lo, hi) && native_movePage(h, hi - 1, lo);
    }

    @Implementation
    protected int native_createNewPage(long h, NativeHandle handle, int index, double width, double height) {
        PdfEngine.Doc d = doc(h);
        if (d == null || !d.isOpen() || index < 0 || index > d.pd.getNumberOfPages()) {
            return -1;
        }
        PDPage page = new PDPage(new PDRectangle((float) width, (float) height));
        if (index == d.pd.getNumberOfPages()) {
            d.pd.addPage(page);
        } else {
            d.pd.getPages().insertBefore(page, d.pd.getPage(index));
        }
        handle.setValue(d.pageHandle(page));
        return index;
    }

    @Implementation
    protected int native_newPage(long h, NativeHandle handle, double width, double height) {
        PDDocument pd = pd(h);
        return pd == null ? -1 : native_createNewPage(h, handle, pd.getNumberOfPages(), width, height);
    }

    // ---- passwords ----

    /**
     * Writes the document with the passwords into the file at path (DocumentManager hands a copy
     * of the file, then puts it in the original's place). Empty user and owner passwords remove
     * the encryption; permissions apply when isPerm is set, else all are granted. Only the owner
     * of a protected file may change its protection.
     */
    @Implementation
    protected boolean native_setPasswords(long h, String path, String owner, String user, int permissions, boolean isPerm) {
        PdfEngine.Doc d = doc(h);
        if (d == null || !d.isOpen() || path == null || !d.pd.getCurrentAccessPermission().isOwnerPermission()) {
            return false;
        }
        String u = user == null ? "" : user, o = owner == null ? "" : owner;
        synchronized (d) {
            try {
                if (u.isEmpty() && o.isEmpty()) {
                    d.pd.setAllSecurityToBeRemoved(true);
                } else {
                    d.pd.setAllSecurityToBeRemoved(false);
                    AccessPermission ap = new AccessPermission(isPerm ? permissions | ~ALL_PERMISSIONS : -1);
                    StandardProtectionPolicy policy = new StandardProtectionPolicy(o.isEmpty() ? u : o, u, ap);
                    policy.setEncryptionKeyLength(128);
                    d.pd.protect(policy);
                }
                d.pd.save(new File(path));
                // The open document holds the owner's rights: its later saves keep this protection.
                d.password = o.isEmpty() ? u : o;
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    // ---- slimming (PdfCompressor) ----

    @Implementation
    protected long native_openOptimize(long h, String target, int level) {
        PdfEngine.Doc d = doc(h);
        if (d == null || !d.isOpen() || d.file == null || target == null) {
            return 0;
        }
        return PdfEngine.put(new PdfOptimizer(d, new File(target), level));
    }

    /** Progress 0 to 100; a failure is thrown to PdfCompressor, which reports it as an error. */
    @Implementation
    protected int native_continueOptimize(long h, long opt, int timeout) {
        PdfOptimizer o = PdfEngine.get(opt, PdfOptimizer.class);
        if (o == null) {
            return 100;
        }
        try {
            return o.next();
        } catch (IOException e) {
            o.close();
            o.target.delete();
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected int native_getImageOptimizeSize(long h, long opt) {
        PdfOptimizer o = PdfEngine.get(opt, PdfOptimizer.class);
        return o == null ? 0 : (int) o.imageSaved;
    }

    @Implementation
    protected int native_getThumbnailOptimizeSize(long h, long opt) {
        PdfOptimizer o = PdfEngine.get(opt, PdfOptimizer.class);
        return o == null ? 0 : (int) o.thumbnailSaved;
    }

    @Implementation
    protected int native_getFileStructOptimizeSize(long h, long opt) {
        PdfOptimizer o = PdfEngine.get(opt, PdfOptimizer.class);
        return o == null ? 0 : (int) o.structureSaved;
    }

    @Implementation
    protected void native_closeOptimize(long h, long opt) {
        PdfOptimizer o = PdfEngine.get(opt, PdfOptimizer.class);
        if (o != null) {
            o.close();
            PdfEngine.remove(opt);
        }
    }

    @Implementation
    protected int native_getPdfDocInfo(long h, NativeHandle handle) {
        PDDocument pd = pd(h);
        if (pd == null) {
            return -1;
        }
        handle.setValue(PdfEngine.put(pd.getDocumentInformation()));
        return 0;
    }

    // ---- kind of content ----

    /** For each page: {has text, has pictures}. */
    private static boolean[][] contentKinds(PdfEngine.Doc d) throws IOException {
        boolean[][] kinds = new boolean[d.pd.getNumberOfPages()][2];
        for (int i = 0; i < kinds.length; i++) {
            PDPage page = d.pd.getPage(i);
            PdfEngine.Page p = PdfEngine.get(d.pageHandle(page), PdfEngine.Page.class);
            kinds[i][0] = p.text().chars.toString().trim().length() > 0;
            PDResources res = page.getResources();
            if (res != null) {
                for (COSName name : res.getXObjectNames()) {
                    kinds[i][1] |= res.isImageXObject(name);
                }
            }
        }
        return kinds;
    }

    /** 1 when no page has text and some page has a picture, as a scanned file. */
    @Implementation
    protected int native_isScanner(long h) {
        PdfEngine.Doc d = doc(h);
        if (d == null || !d.isOpen()) {
            return 0;
        }
        try {
            boolean text = false, pictures = false;
            for (boolean[] k : contentKinds(d)) {
                text |= k[0];
                pictures |= k[1];
            }
            return !text && pictures ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static void invalidateText(long h, PDPage page) {
        PdfEngine.Doc d = doc(h);
        Long ph = d == null ? null : d.pageHandles.get(page.getCOSObject());
        PdfEngine.Page p = ph == null ? null : PdfEngine.get(ph, PdfEngine.Page.class);
        if (p != null) {
            p.text = null;
        }
    }
}
