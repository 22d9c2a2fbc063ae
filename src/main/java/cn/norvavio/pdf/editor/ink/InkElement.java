/*
 * Ink elements serialize to InkML and expose an id and a type string.
 */
package cn.norvavio.pdf.editor.ink;

public interface InkElement extends InkMLSerializer{
	String getId();

	String getInkElementType();
}
