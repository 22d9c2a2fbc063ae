/*
 * Pairs an AnnotationHolder with a string, both set by the constructor and only read afterwards.
 */
package app.text2;

public class TextItem {
    private AnnotationHolder model;
    private String text;

    public TextItem(AnnotationHolder model, String text) {
        this.model = model;
        this.text = text;
    }

    public AnnotationHolder getModel() {
        return this.model;
    }

    public String getText() {
        return this.text;
    }
}
