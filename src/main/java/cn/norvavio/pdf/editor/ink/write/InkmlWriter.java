package cn.norvavio.pdf.editor.ink.write;

import app.log.Logger;
import cn.norvavio.pdf.share.util.ObjectUtil;
import com.hp.hpl.inkml.Ink;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * InkML Writer which writes Ink data into stream or file.
 */
public class InkmlWriter {
    private static final String TAG = null;
    // output stream to write to.
    private OutputStream mWriter;
    private Ink mInk;

    /**
     * Create a new InkMLWriter with a {@code path} indicating the file
     * to write to
     *
     * @param path the file path
     * @param ink  ink
     */
    public InkmlWriter(String path, Ink ink) {
        ObjectUtil.checkNotNull(path, "path should not be null!");
        ObjectUtil.checkNotNull(ink, "ink should not be null!");
        try {
            // If the file cannot be opened, the failure is logged and thrown to the caller.
            mWriter = new FileOutputStream(path);
        } catch (FileNotFoundException ex) {
            Logger.e(TAG, "FileNotFoundException", ex);
            throw new IllegalArgumentException("path cannot be opened for writing", ex);
        }
        this.mInk = ink;
    }

    /**
     * Create a new InkMLWriter with a {@code os} which is the destination to write
     *
     * @param os  OutputStream
     * @param ink ink
     */
    public InkmlWriter(OutputStream os, Ink ink) {
        ObjectUtil.checkNotNull(os, "os should not be null!");
        ObjectUtil.checkNotNull(ink, "ink should not be null!");
        // This class never closes the stream.
        this.mWriter = os;
        this.mInk = ink;
    }


    /**
     * Write to {@code Ink} data.
     *
     * @return always false
     */
    public boolean write() {
        ObjectUtil.checkNotNull(mWriter, "mWriter should not be null!");
        ObjectUtil.checkNotNull(mInk, "mInk should not be null!");
        try {
            // UnsupportedEncodingException comes only if the "UTF8" charset name is not supported.
            new PDFInkMLWriter(mWriter, "UTF8").writeXML(mInk.toInkML());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result does not report whether the write succeeded.
        return false;
    }

    /**
     * Write to {@code Ink} data for pdf sign.
     *
     * @return always false
     */
    public boolean writeForPDFSign() {
        ObjectUtil.checkNotNull(mWriter, "mWriter should not be null!");
        ObjectUtil.checkNotNull(mInk, "mInk should not be null!");
        try {
            // Differs from write() only in using the PDF-sign form of the InkML.
            new PDFInkMLWriter(mWriter, "UTF8").writeXML(mInk.toInkMLForPDFSign());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
