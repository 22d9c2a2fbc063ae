/*
 * Brush contract for ink contexts. It covers named properties that are set per definition and read
 * back, InkML output as text or through a writer, cloning, a default flag and annotation
 * accessors.
 */
package cn.norvavio.pdf.editor.ink;

import cn.norvavio.pdf.editor.ink.inkml.Annotation;
import cn.norvavio.pdf.editor.ink.inkml.AnnotationXML;
import cn.norvavio.pdf.editor.ink.inkml.BrushProperty;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

import java.util.HashMap;

public interface IBrush extends ContextElement, Cloneable {
	void setBrushProperty(String definition, String property, String value);

	String getBrushProperty(String definition);

	HashMap<String, BrushProperty> getProperties();

	@Override
	String toInkML();

	@Override
	void writeXML(PDFInkMLWriter writer);

	boolean isDefault();

	/**
	 * Covariant clone, so copies need no cast.
	 */
	IBrush clone();

	Annotation getAnnotation();

	AnnotationXML getAnnotationXML();
}
