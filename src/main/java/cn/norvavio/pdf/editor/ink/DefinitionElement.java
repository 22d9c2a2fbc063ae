/*
 * Definition elements are ink elements that redeclare the shared id accessor.
 */
package cn.norvavio.pdf.editor.ink;

public interface DefinitionElement extends InkElement{
	String getId();
}
