/*
 * Contract for a reader screen component: its host reader, its inflated views, hide and dispose
 * steps, and key handling, where the key methods return true when they consume the event.
 */
package app.shell;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public interface ReaderComponent {

    BasePDFReader getReader();

    void inflateView();

    FrameLayout getTopLayout();

    FrameLayout getBottomLayout();

    View getContentView();

    PDFRenderView getRenderView();

    void dispose();

    void onHide();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
