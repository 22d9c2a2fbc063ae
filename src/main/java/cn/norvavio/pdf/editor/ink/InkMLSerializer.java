/*
 * Contract for producing InkML either as a string or through a PDFInkMLWriter.
 */
package cn.norvavio.pdf.editor.ink;

import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

public interface InkMLSerializer {

	String toInkML();

	void writeXML(PDFInkMLWriter writer);

}
