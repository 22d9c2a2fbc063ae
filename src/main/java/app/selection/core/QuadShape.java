/*
 * Pairs a Shape's stored points with a reused Quad that getQuad loads after
 * PageViewUtils.transformPoints converts them for this type's page.
 */
package app.selection.core;

import app.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class QuadShape extends Shape {

    protected Quad quad = new Quad();

    public QuadShape(int type, float[] points) {
        super(type, points);
    }

    public Quad getQuad(PDFRenderView pdfView) {
        PageInfo pageSlice = PageViewUtils.getPage(pdfView, type);
        // With no page or empty points, the quad keeps its previous corners.
        if (pageSlice != null && !isEmpty()) {
            float[] uprightPoints = PageViewUtils.transformPoints(pdfView, pageSlice, points);
            quad.setPoints(uprightPoints);
        }
        return quad;
    }
}
