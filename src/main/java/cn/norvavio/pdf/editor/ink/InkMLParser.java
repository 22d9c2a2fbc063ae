/*
 * Contract for loading InkML content either from a string or from a file path.
 */
package cn.norvavio.pdf.editor.ink;

public interface InkMLParser {
	void parseInkMLString(String inkMLString);

	void parseInkMLFile(String inkMLFilePath);
}
