/*
 * Adds no members; context elements are ink elements with nothing extra.
 */
package cn.norvavio.pdf.editor.ink;

public interface ContextElement extends InkElement{

}
