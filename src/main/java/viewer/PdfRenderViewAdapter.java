/*
 * Extends the PDF tool factory so that every shape tool that is a BaseGestureDispatch gets the
 * reader component's interceptor before it is returned. Other handlers, including null, pass
 * through unchanged.
 */
package viewer;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.shell.ReaderManager;
import gesture.BaseGestureDispatch;
import gesture.GestureHandler;
import reader.render.PdfToolFactory;

public class PdfRenderViewAdapter extends PdfToolFactory {

    public PdfRenderViewAdapter(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public GestureHandler createShapeTool(int type) {
        GestureHandler gestureHandler =  super.createShapeTool(type);
        if (gestureHandler instanceof  BaseGestureDispatch) {
            ((BaseGestureDispatch) gestureHandler).setInterceptor(ReaderManager.getInstance().getComponent().getInterceptor());
        }
        return gestureHandler;
    }
}
