/*
 * Abstract base holding the views a reader component exposes: subclasses assign the fields when
 * inflating, and each getter returns the field as it stands, so it is null before inflation. The
 * interceptor has no setter here and is left to subclasses to assign.
 */
package app.shell;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;
import gesture.GestureCallback;

public abstract class ReaderBaseComponent implements AnnotationComponent {

    protected BasePDFReader reader;
    protected PDFRenderView renderView= null;
    protected PDFAnnotationView annotationView= null;
    protected PDFFrameLayout contentView= null;
    protected FrameLayout bottomLayout= null;
    protected FrameLayout topLayout;
    protected GestureCallback interceptor;

    public ReaderBaseComponent (BasePDFReader r) {
        reader = r;
    }

    @Override
    public BasePDFReader getReader() {
        return reader;
    }

    @Override
    public FrameLayout getTopLayout() {
        return topLayout;
    }

    @Override
    public PDFAnnotationView getAnnotationView() {
        return annotationView;
    }

    @Override
    public GestureCallback getInterceptor() {
        return interceptor;
    }

    @Override
    public void dispose() {
        // Requires renderView to be set, since release is called on it; annotationView and
        // interceptor are not cleared.
        renderView.release();
        renderView = null;
        contentView= null;
        bottomLayout= null;
        topLayout = null;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public FrameLayout getBottomLayout() {
        return bottomLayout;
    }

    @Override
    public PDFRenderView getRenderView() {
        return renderView;
    }

}
