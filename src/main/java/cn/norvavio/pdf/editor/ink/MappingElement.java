/*
 * Definition element whose clone returns a MappingElement rather than Object.
 */
package cn.norvavio.pdf.editor.ink;

public interface MappingElement extends DefinitionElement{

	MappingElement clone();

}
