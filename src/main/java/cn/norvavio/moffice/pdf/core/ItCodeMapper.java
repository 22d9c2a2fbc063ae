package cn.norvavio.moffice.pdf.core;

/**
 * The annotation intent (IT) names that the engine stores for the app's own annotation kinds;
 * AnnotationType.hashToItType reads them back.
 */
public final class ItCodeMapper {
    private ItCodeMapper() {
    }

    /** 1 area highlight, 2 marker ink, 3 ink brush; any other type has no intent (null). */
    public static String toCode(int itType) {
        switch (itType) {
            case 1:
                return "AreaHighlight";
            case 2:
                return "MarkerInk";
            case 3:
                return "InkBrush";
            default:
                return null;
        }
    }
}
