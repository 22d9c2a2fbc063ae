// Stands in for the maker's native PDF engine, which is not rebuilt: the outline (bookmark) natives
// of PDFOutline, reading and writing the document outline with Apache PDFBox.
package host.pdf;

import cn.norvavio.moffice.pdf.core.NativeHandle;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "cn.norvavio.moffice.pdf.core.outline.PDFOutline", isInAndroidSdk = false)
public class ShadowPDFOutline {

    static final class Node {
        final PdfEngine.Doc doc;
        final PDOutlineNode node;

        Node(PdfEngine.Doc doc, PDOutlineNode node) {
            this.doc = doc;
            this.node = node;
        }
    }

    /** A destination as PDFDestination reads it: 1-based page, type, params. */
    static final class Dest {
        final int pageNum;
        final int type;
        final float[] params;

        Dest(int pageNum, int type, float[] params) {
            this.pageNum = pageNum;
            this.type = type;
            this.params = params;
        }
    }

    static long destinationHandle(PdfEngine.Doc doc, PDDestination dest) {
        try {
            if (dest instanceof PDNamedDestination) {
                dest = doc.pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
            }
        } catch (IOException e) {
            return 0;
        }
        if (!(dest instanceof PDPageDestination)) {
            return 0;
        }
        PDPageDestination pd = (PDPageDestination) dest;
        int index = pd.retrievePageNumber();
        if (index < 0) {
            return 0;
        }
        int type;
        float[] params;
        if (pd instanceof PDPageFitWidthDestination) {
            type = 2;
            params = new float[]{((PDPageFitWidthDestination) pd).getTop()};
        } else if (pd instanceof PDPageFitHeightDestination) {
            type = 3;
            params = new float[]{((PDPageFitHeightDestination) pd).getLeft()};
        } else if (pd instanceof PDPageFitRectangleDestination) {
            PDPageFitRectangleDestination r = (PDPageFitRectangleDestination) pd;
            type = 4;
            params = new float[]{r.getLeft(), r.getTop(), r.getRight(), r.getBottom()};
        } else {
            type = 1;
            params = new float[0];
        }
        return PdfEngine.put(new Dest(index + 1, type, params));
    }

    private static Node node(long h) {
        return PdfEngine.get(h, Node.class);
    }

    private static long wrap(Node parent, PDOutlineNode n) {
        return n == null ? 0 : PdfEngine.put(new Node(parent.doc, n));
    }

    @Implementation
    protected String native_getTitle(long h) {
        Node n = node(h);
        return n != null && n.node instanceof PDOutlineItem ? ((PDOutlineItem) n.node).getTitle() : "";
    }

    @Implementation
    protected int native_setTitle(long h, String title) {
        Node n = node(h);
        if (n == null || !(n.node instanceof PDOutlineItem)) {
            return -1;
        }
        ((PDOutlineItem) n.node).setTitle(title);
        return 0;
    }

    @Implementation
    protected long native_getDest(long h) {
        Node n = node(h);
        if (n == null || !(n.node instanceof PDOutlineItem)) {
            return 0;
        }
        PDOutlineItem item = (PDOutlineItem) n.node;
        try {
            PDDestination dest = item.getDestination();
            PDAction action = item.getAction();
            if (dest == null && action instanceof PDActionGoTo) {
                dest = ((PDActionGoTo) action).getDestination();
            }
            return dest == null ? 0 : destinationHandle(n.doc, dest);
        } catch (IOException e) {
            return 0;
        }
    }

    /** pageIndex is 1-based; types as PDFDestination names them. */
    @Implementation
    protected int native_setDest(long h, int pageIndex, int type, float[] params) {
        Node n = node(h);
        if (n == null || !(n.node instanceof PDOutlineItem) || pageIndex < 1 || pageIndex > n.doc.pd.getNumberOfPages()) {
            return -1;
        }
        PDPage page = n.doc.pd.getPage(pageIndex - 1);
        PDPageDestination dest;
        float[] p = params == null ? new float[0] : params;
        if ((type == 2 || type == 6) && p.length >= 1) {
            PDPageFitWidthDestination d = new PDPageFitWidthDestination();
            d.setTop((int) p[0]);
            dest = d;
        } else if ((type == 3 || type == 7) && p.length >= 1) {
            PDPageFitHeightDestination d = new PDPageFitHeightDestination();
            d.setLeft((int) p[0]);
            dest = d;
        } else if (type == 4 && p.length >= 4) {
            PDPageFitRectangleDestination d = new PDPageFitRectangleDestination();
            d.setLeft((int) p[0]);
            d.setTop((int) p[1]);
            d.setRight((int) p[2]);
            d.setBottom((int) p[3]);
            dest = d;
        } else {
            dest = new PDPageFitDestination();
        }
        dest.setPage(page);
        ((PDOutlineItem) n.node).setDestination(dest);
        return 0;
    }

    @Implementation
    protected boolean native_hasChildren(long h) {
        Node n = node(h);
        return n != null && n.node.hasChildren();
    }

    @Implementation
    protected boolean native_isOpen(long h) {
        Node n = node(h);
        return n != null && n.node.isNodeOpen();
    }

    @Implementation
    protected long native_getFirstChild(long h) {
        Node n = node(h);
        return n == null ? 0 : wrap(n, n.node.getFirstChild());
    }

    @Implementation
    protected long native_getLastChild(long h) {
        Node n = node(h);
        return n == null ? 0 : wrap(n, n.node.getLastChild());
    }

    @Implementation
    protected long native_getNext(long h) {
        Node n = node(h);
        return n != null && n.node instanceof PDOutlineItem ? wrap(n, ((PDOutlineItem) n.node).getNextSibling()) : 0;
    }

    @Implementation
    protected long native_getPrev(long h) {
        Node n = node(h);
        return n != null && n.node instanceof PDOutlineItem ? wrap(n, ((PDOutlineItem) n.node).getPreviousSibling()) : 0;
    }

    /** Inserts a new child before the index-th child; -1 (or an index past the end) appends it. */
    @Implementation
    protected int native_insertChild(long h, int index, NativeHandle child) {
        Node n = node(h);
        if (n == null) {
            return -1;
        }
        PDOutlineItem item = new PDOutlineItem();
        PDOutlineItem at = n.node.getFirstChild();
        for (int i = 0; at != null && i < index; i++) {
            at = at.getNextSibling();
        }
        if (index < 0 || at == null) {
            n.node.addLast(item);
        } else {
            at.insertSiblingBefore(item);
        }
        child.setValue(PdfEngine.put(new Node(n.doc, item)));
        return 0;
    }
}
