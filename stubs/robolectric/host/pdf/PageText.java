// Stands in for the maker's native PDF engine, which is not rebuilt: takes a line of a page's own
// text out of its content (the text-showing operators whose glyphs all lie in the line's box are
// emptied), so that the text editor can write the edited line in its place.
package host.pdf;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PageText {
    private static final List<String> SHOW = Arrays.asList("Tj", "TJ", "'", "\"");

    private PageText() {
    }

    /** For each top-level text-showing operator, in order: whether all its glyphs lie in rect. */
    private static List<Boolean> inside(PdfEngine.Page p, float[] rect) throws IOException {
        PDRectangle crop = p.pd.getCropBox();
        List<Boolean> out = new ArrayList<>();
        PDFTextStripper engine = new PDFTextStripper() {
            int depth;

            @Override
            public void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if (depth == 0 && SHOW.contains(operator.getName())) {
                    out.add(Boolean.TRUE);
                }
                super.processOperator(operator, operands);
            }

            @Override
            protected void processTextPosition(TextPosition tp) {
                if (depth != 0 || out.isEmpty()) {
                    return;
                }
                float x = tp.getTextMatrix().getTranslateX() + crop.getLowerLeftX();
                float y = tp.getTextMatrix().getTranslateY() + crop.getLowerLeftY();
                if (x < rect[0] - 1 || x > rect[2] + 1 || y < rect[1] - 1 || y > rect[3] + 1) {
                    out.set(out.size() - 1, Boolean.FALSE);
                }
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
        // Read upright, as the text layer is.
        int rotation = p.pd.getRotation(), index = p.doc.indexOf(p);
        p.pd.setRotation(0);
        try {
            engine.setStartPage(index + 1);
            engine.setEndPage(index + 1);
            engine.writeText(p.doc.pd, new java.io.StringWriter());
        } finally {
            p.pd.setRotation(rotation);
        }
        return out;
    }

    /** Empties the text operators drawn wholly inside rect (left, bottom, right, top); the count emptied. */
    static int erase(PdfEngine.Page p, float[] rect) throws IOException {
        List<Boolean> inside = inside(p, rect);
        PDFStreamParser parser = new PDFStreamParser(p.pd);
        parser.parse();
        List<Object> tokens = parser.getTokens();
        int k = 0, erased = 0;
        for (int i = 0; i < tokens.size(); i++) {
            Object t = tokens.get(i);
            if (!(t instanceof Operator) || !SHOW.contains(((Operator) t).getName())) {
                continue;
            }
            if (k < inside.size() && inside.get(k) && i > 0) {
                Object operand = tokens.get(i - 1);
                if (operand instanceof COSString) {
                    tokens.set(i - 1, new COSString(""));
                    erased++;
                } else if (operand instanceof COSArray) {
                    tokens.set(i - 1, new COSArray());
                    erased++;
                }
            }
            k++;
        }
        if (erased > 0) {
            PDStream stream = new PDStream(p.doc.pd);
            try (OutputStream out = stream.createOutputStream(org.apache.pdfbox.cos.COSName.FLATE_DECODE)) {
                new ContentStreamWriter(out).writeTokens(tokens);
            }
            p.pd.setContents(stream);
            p.text = null;
        }
        return erased;
    }
}
