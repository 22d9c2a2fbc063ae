/*
 * Holds the parameters for converting pages to reflow screens. The constructor passes the view
 * size to the resolver, and PDFPageReflow takes the text area from it through getResolver.
 */
package cn.norvavio.moffice.pdf.core.reflow;

/**
 * The parameters that pages are converted to reflow screens with.
 */
public class ConvertResult {
    private final float scaleRatio;
    private final int rotation;
    private final int viewWidth;
    private final int viewHeight;
    private final float minimumTextSize;
    private final TextResolver resolver;

    public ConvertResult(float scaleRatio, int rotation, int viewWidth, int viewHeight,
            float minimumTextSize, TextResolver resolver) {
        this.scaleRatio = scaleRatio;
        this.rotation = rotation;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.minimumTextSize = minimumTextSize;
        this.resolver = resolver;
        // The resolver must be non-null and receives the view size here, once, so a size change
        // needs a new ConvertResult.
        resolver.setView(viewWidth, viewHeight);
    }

    public TextResolver getResolver() {
        return resolver;
    }
}
