// Stands in for the maker's native PDF engine, which is not rebuilt: the pictures of a page as
// objects that can be moved, resized, turned, flipped, faded, replaced, removed and put back.
// Each picture the user picks is wrapped in the content as "q <m> cm /ImgEditN gs /Im Do Q";
// its edits change only that matrix, the graphics state's alpha and the name drawn.
package host.pdf;

import android.graphics.Bitmap;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.DrawObject;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.contentstream.operator.state.SetGraphicsStateParameters;
import org.apache.pdfbox.contentstream.operator.state.SetMatrix;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class PageImages {
    private static final String PREFIX = "ImgEdit";
    private static final COSName NONE = COSName.getPDFName(PREFIX + "None");

    private PageImages() {
    }

    /** What can be undone of a picture: the name drawn, its box, turn, flips, alpha and removal. */
    static final class State {
        COSName image;
        float[] rect;
        int degree;
        float opacity = 1;
        boolean flipH, flipV, removed;

        State copy() {
            State s = new State();
            s.image = image;
            s.rect = rect.clone();
            s.degree = degree;
            s.opacity = opacity;
            s.flipH = flipH;
            s.flipV = flipV;
            s.removed = removed;
            return s;
        }
    }

    static final class Obj {
        final PdfEngine.Page page;
        final COSName gs;
        /** The transform the picture had when picked, and the one its wrapper sits in now. */
        final Matrix orig;
        Matrix context;
        final float[] rect0;
        State state = new State();

        Obj(PdfEngine.Page page, COSName gs, Matrix orig, float[] rect0) {
            this.page = page;
            this.gs = gs;
            this.orig = orig;
            this.context = orig;
            this.rect0 = rect0;
        }
    }

    /** A picture drawn at the top level of the content: its place among the Do operators and its transform. */
    private static final class Placement {
        final int ordinal;
        final COSName name;
        final Matrix ctm;

        Placement(int ordinal, COSName name, Matrix ctm) {
            this.ordinal = ordinal;
            this.name = name;
            this.ctm = ctm;
        }
    }

    private static List<Placement> placements(PdfEngine.Page p) throws IOException {
        List<Placement> out = new ArrayList<>();
        PDFStreamEngine engine = new PDFStreamEngine() {
            int depth, ordinal;

            {
                addOperator(new Concatenate());
                addOperator(new DrawObject());
                addOperator(new SetGraphicsStateParameters());
                addOperator(new Save());
                addOperator(new Restore());
                addOperator(new SetMatrix());
            }

            @Override
            protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if ("Do".equals(operator.getName()) && depth == 0) {
                    int k = ordinal++;
                    if (!operands.isEmpty() && operands.get(0) instanceof COSName) {
                        COSName name = (COSName) operands.get(0);
                        PDXObject x = getResources().getXObject(name);
                        if (x instanceof PDImageXObject) {
                            out.add(new Placement(k, name, getGraphicsState().getCurrentTransformationMatrix().clone()));
                        }
                    }
                }
                super.processOperator(operator, operands);
            }

            @Override
            public void showForm(PDFormXObject form) throws IOException {
                depth++;
                try {
                    super.showForm(form);
                } finally {
                    depth--;
                }
            }
        };
        engine.processPage(p.pd);
        return out;
    }

    /** The page-space box (left, bottom, right, top) of the unit square under m. */
    private static float[] box(Matrix m) {
        float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] c : new float[][]{{0, 0}, {1, 0}, {0, 1}, {1, 1}}) {
            java.awt.geom.Point2D.Float pt = m.transformPoint(c[0], c[1]);
            r[0] = Math.min(r[0], pt.x);
            r[1] = Math.min(r[1], pt.y);
            r[2] = Math.max(r[2], pt.x);
            r[3] = Math.max(r[3], pt.y);
        }
        return r;
    }

    private static List<Object> tokens(PdfEngine.Page p) throws IOException {
        PDFStreamParser parser = new PDFStreamParser(p.pd);
        parser.parse();
        return parser.getTokens();
    }

    private static void store(PdfEngine.Page p, List<Object> tokens) throws IOException {
        PDStream stream = new PDStream(p.doc.pd);
        try (OutputStream out = stream.createOutputStream(COSName.FLATE_DECODE)) {
            new ContentStreamWriter(out).writeTokens(tokens);
        }
        p.pd.setContents(stream);
    }

    private static boolean isOp(Object t, String name) {
        return t instanceof Operator && name.equals(((Operator) t).getName());
    }

    /** Index of the "q" that opens the wrapper of gs, or -1. */
    private static int wrapper(List<Object> tokens, COSName gs) {
        for (int i = 8; i + 4 < tokens.size(); i++) {
            if (gs.equals(tokens.get(i)) && isOp(tokens.get(i + 1), "gs") && isOp(tokens.get(i - 8), "q")) {
                return i - 8;
            }
        }
        return -1;
    }

    /** Index of the k-th top-level Do operator. */
    private static int doOperator(List<Object> tokens, int k) {
        for (int i = 0; i < tokens.size(); i++) {
            if (isOp(tokens.get(i), "Do") && k-- == 0) {
                return i;
            }
        }
        return -1;
    }

    private static COSName wrappedBy(List<Object> tokens, int doIndex) {
        if (doIndex >= 3 && isOp(tokens.get(doIndex - 2), "gs") && tokens.get(doIndex - 3) instanceof COSName) {
            COSName gs = (COSName) tokens.get(doIndex - 3);
            return gs.getName().startsWith(PREFIX) ? gs : null;
        }
        return null;
    }

    /** The boxes (left, bottom, right, top) of the pictures drawn at the top level of the page, bottom-most first. */
    static List<float[]> boxes(PdfEngine.Page p) throws IOException {
        List<float[]> out = new ArrayList<>();
        synchronized (p.doc) {
            for (Placement pl : placements(p)) {
                out.add(box(pl.ctm));
            }
        }
        return out;
    }

    /** The picture drawn topmost at the page-space point, picked (and wrapped) on first use; 0 for none. */
    static long at(PdfEngine.Page p, float x, float y) throws IOException {
        synchronized (p.doc) {
            List<Placement> list = placements(p);
            for (int i = list.size() - 1; i >= 0; i--) {
                Placement pl = list.get(i);
                float[] b = box(pl.ctm);
                if (x < b[0] || x > b[2] || y < b[1] || y > b[3]) {
                    continue;
                }
                List<Object> tokens = tokens(p);
                int d = doOperator(tokens, pl.ordinal);
                COSName gs = wrappedBy(tokens, d);
                if (gs != null) {
                    for (Long h : p.images.values()) {
                        Obj o = PdfEngine.get(h, Obj.class);
                        if (o != null && o.gs.equals(gs)) {
                            return h;
                        }
                    }
                }
                PDResources res = p.pd.getResources();
                int n = 1;
                while (res.getExtGState(COSName.getPDFName(PREFIX + n)) != null) {
                    n++;
                }
                gs = COSName.getPDFName(PREFIX + n);
                res.put(gs, new PDExtendedGraphicsState());
                Obj o = new Obj(p, gs, pl.ctm, b);
                o.state.image = pl.name;
                o.state.rect = b.clone();
                tokens.subList(d - 1, d + 1).clear();
                tokens.addAll(d - 1, wrapTokens(o, new Matrix()));
                store(p, tokens);
                long h = PdfEngine.put(o);
                p.images.put(gs.getName(), h);
                return h;
            }
            return 0;
        }
    }

    private static List<Object> wrapTokens(Obj o, Matrix m) {
        List<Object> w = new ArrayList<>();
        w.add(Operator.getOperator("q"));
        for (float v : new float[]{m.getScaleX(), m.getShearY(), m.getShearX(), m.getScaleY(), m.getTranslateX(), m.getTranslateY()}) {
            w.add(new COSFloat(v));
        }
        w.add(Operator.getOperator("cm"));
        w.add(o.gs);
        w.add(Operator.getOperator("gs"));
        w.add(o.state.removed ? NONE : o.state.image);
        w.add(Operator.getOperator("Do"));
        w.add(Operator.getOperator("Q"));
        return w;
    }

    /** The matrix put before the picture so that it lands in its box, turned and flipped. */
    private static Matrix adjustment(Obj o) {
        State s = o.state;
        float[] r0 = o.rect0, r = s.rect;
        float w0 = Math.max(r0[2] - r0[0], 1e-3f), h0 = Math.max(r0[3] - r0[1], 1e-3f);
        float sx = (r[2] - r[0]) / w0 * (s.flipH ? -1 : 1), sy = (r[3] - r[1]) / h0 * (s.flipV ? -1 : 1);
        Matrix a = Matrix.getTranslateInstance(-(r0[0] + r0[2]) / 2, -(r0[1] + r0[3]) / 2);
        a = a.multiply(Matrix.getScaleInstance(sx, sy));
        a = a.multiply(Matrix.getRotateInstance(Math.toRadians(s.degree), 0, 0));
        a = a.multiply(Matrix.getTranslateInstance((r[0] + r[2]) / 2, (r[1] + r[3]) / 2));
        try {
            return o.orig.multiply(a).multiply(new Matrix(o.context.createAffineTransform().createInverse()));
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            return a;
        }
    }

    /** Writes the object's state into its wrapper; where is -1 to leave it in place, 0 to sink it, 1 to float it. */
    static boolean write(Obj o, int where) throws IOException {
        synchronized (o.page.doc) {
            List<Object> tokens = tokens(o.page);
            int q = wrapper(tokens, o.gs);
            if (q < 0) {
                return false;
            }
            tokens.subList(q, q + 13).clear();
            if (where >= 0) {
                o.context = new Matrix();
                q = where == 0 ? 0 : tokens.size();
            }
            if (o.state.removed) {
                PDResources res = o.page.pd.getResources();
                if (res.getXObject(NONE) == null) {
                    PDFormXObject empty = new PDFormXObject(o.page.doc.pd);
                    empty.setBBox(new PDRectangle(0, 0, 1, 1));
                    res.put(NONE, empty);
                }
            }
            tokens.addAll(q, wrapTokens(o, adjustment(o)));
            PDExtendedGraphicsState gs = o.page.pd.getResources().getExtGState(o.gs);
            if (gs != null) {
                gs.setNonStrokingAlphaConstant(o.state.opacity);
                gs.setStrokingAlphaConstant(o.state.opacity);
            }
            store(o.page, tokens);
            return true;
        }
    }

    /** Draws bitmap in place of the picture, in rect (left, bottom, right, top). */
    static boolean replace(Obj o, Bitmap bitmap, float[] rect) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        synchronized (o.page.doc) {
            o.state.image = o.page.pd.getResources().add(LosslessFactory.createFromImage(o.page.doc.pd, image));
        }
        o.state.rect = rect;
        return write(o, -1);
    }
}
