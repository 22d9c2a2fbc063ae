package gesture;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/** A reader gesture handler whose interceptor sees each gesture before the listener does. */
public class BaseGestureDispatch extends GestureHandler {

    private GestureCallback interceptor;

    public BaseGestureDispatch(PDFRenderView renderView) {
        super(renderView);
    }

    public void setInterceptor(GestureCallback interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    protected GestureCallback[] callbacks() {
        return new GestureCallback[]{interceptor, getListener()};
    }
}
