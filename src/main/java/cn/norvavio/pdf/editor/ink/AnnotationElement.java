/*
 * Adds no members; annotation elements only need to serialize to InkML.
 */
package cn.norvavio.pdf.editor.ink;

public interface AnnotationElement extends InkMLSerializer {

}
