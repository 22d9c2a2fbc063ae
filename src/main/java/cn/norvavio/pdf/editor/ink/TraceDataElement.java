/*
 * Contract for ink trace data that can select a sub-range, bind an InkML Context, and emit itself
 * as InkML text or XML.
 */
package cn.norvavio.pdf.editor.ink;

import com.hp.hpl.inkml.Definitions;
import com.hp.hpl.inkml.Context;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

public interface TraceDataElement extends InkElement {

    TraceDataElement getSelectedTraceDataByRange(String str, String str2);

    void setAssociatedContext(Context context);

    String toInkML(Definitions definitions);

    @Override
    void writeXML(PDFInkMLWriter pDFInkMLWriter);
}
