/*
 * Writes an Ink object as InkML XML to an output stream given by the caller. The constructor
 * rejects a null stream or ink, and write converts the ink to InkML and passes it to a
 * PDFInkMLWriter with UTF8 encoding.
 */
package ink;

import com.hp.hpl.inkml.Ink;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import check.Preconditions;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

public class InkWriter {
    private OutputStream stream;
    private Ink ink;

    public InkWriter(OutputStream os, Ink ink) {
        Preconditions.checkNotNull("os should not be null!", os);
        Preconditions.checkNotNull("ink should not be null!", ink);
        this.stream = os;
        this.ink = ink;
    }

    public boolean write() {
        Preconditions.checkNotNull("mWriter should not be null!", this.stream);
        Preconditions.checkNotNull("mInk should not be null!", this.ink);
        try {
            // the writer does not declare this exception; this keeps the catch legal
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // Returns true once writeXML returns; an UnsupportedEncodingException is printed and
            // gives false, while unchecked exceptions still propagate.
            new PDFInkMLWriter(stream, "UTF8").writeXML(this.ink.toInkML());
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
