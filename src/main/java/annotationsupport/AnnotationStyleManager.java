/*
 * Keeps one shared table that maps each annotation style kind to its current color, seeded from
 * the app's color resources, and sorts a PDF annotation into one of those kinds. Callers turn an
 * annotation into a StyleType with typeOf, then read or change its color through colorOf or
 * putColor on the singleton from getInstance. onDetach empties the maps and drops the singleton,
 * so the next getInstance builds a fresh table from the resources.
 */
package annotationsupport;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.R;

import app.base2.ReaderComponent;
import app.context.ContextHolder;

import java.util.HashMap;

public class AnnotationStyleManager extends ReaderComponent {

    private HashMap<StyleType, Integer> colors = new HashMap<>();

    private static AnnotationStyleManager instance;

    private HashMap<StyleType, Float> strokeWidths = new HashMap<>();

    /**
     * Every color is resolved through ContextHolder at construction, so a context must be
     * available before the first getInstance; each of the nine StyleType values gets an entry
     * here.
     */
    private AnnotationStyleManager() {

        colors.put(StyleType.Square, redInkColor() );
        colors.put(StyleType.Circle, redInkColor());
        colors.put(StyleType.ArrowLine, redInkColor());
        colors.put(StyleType.Line, redInkColor());
        colors.put(StyleType.Check, greenInkColor());
        colors.put(StyleType.Cross, redInkColor());
        colors.put(StyleType.Underline, blueInkColor());
        colors.put(StyleType.Highlight, yellowLightColor());
        colors.put(StyleType.StrikeOut, redInkColor());

    }


    /**
     * Returns null for annotation types not listed, and for lines or stamps that match none of the
     * checks. For example, a line with arrows ["OpenArrow", "None"] or a stamp with any name other
     * than Check or Cross falls through every branch to null.
     */
    public static StyleType typeOf(PDFAnnotation annotation) {

        if (annotation.getType() == PDFAnnotation.AnnotationType.Square) {
            return StyleType.Square;
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.Circle) {
            return StyleType.Circle;
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.Line) {
            // Only the pairs None/None and None/OpenArrow are recognised; any other pair leaves
            // the line unclassified.
            String[] arrows = annotation.getArrowType();
            if ("None".equals(arrows[0]) && "None".equals(arrows[1])) {
                return StyleType.Line;
            }
            if ("None".equals(arrows[0]) && "OpenArrow".equals(arrows[1])) {
                return StyleType.ArrowLine;
            }
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.Stamp) {

            String name = annotation.getStampName();
            if ("Check".equals(name)) {
                return StyleType.Check;
            }
            if ("Cross".equals(name)) {
                return StyleType.Cross;
            }
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.Underline) {
            return StyleType.Underline;
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.Highlight) {
            return StyleType.Highlight;
        }
        if (annotation.getType() == PDFAnnotation.AnnotationType.StrikeOut) {
            return StyleType.StrikeOut;
        }
        return null;
    }



    public static int blueInkColor() {
        return ContextHolder.getContext().getResources()
                .getColor(R.color.phone_pdf_ink_color_blue);
    }

    public static int greenInkColor() {
        return ContextHolder.getContext().getResources()
                .getColor(R.color.phone_pdf_ink_color_green);
    }

    /**
     * Synchronized so that two first calls at once cannot build two instances.
     */
    public static synchronized AnnotationStyleManager getInstance() {

        if (instance == null) {
            instance = new AnnotationStyleManager();
        }
        return instance;
    }

    public static int redInkColor() {
        return ContextHolder.getContext().getResources()
                .getColor(R.color.phone_pdf_ink_color_red);
    }

    public static int yellowLightColor() {
        return ContextHolder.getContext().getResources()
                .getColor(R.color.pdf_annotation_color_yellow_light);
    }

    @Override
    protected void onDetach() {
        if (colors != null) {
            colors.clear();
            colors = null;
        }
        if (strokeWidths != null) {
            strokeWidths.clear();
            strokeWidths = null;
        }
        // Clearing the static reference lets the next getInstance build a new table that reads the
        // colors from resources again.
        instance = null;
    }



    public enum StyleType {
        Square,
        Circle,
        ArrowLine,
        Line,
        Check,
        Cross,
        Underline,
        Highlight,
        StrikeOut,
    }

    /**
     * Unboxes the stored Integer, so the type must be non-null and the table must not have been
     * cleared by onDetach.
     */
    public int colorOf(StyleType type) {
        return colors.get(type);
    }


    /**
     * Null is ignored, so the result of typeOf can be passed straight in; an existing color for
     * the type is replaced.
     */
    public void putColor(StyleType type, int color) {
        if (type == null) {
            return;
        }


        colors.put(type, color);
    }

}
