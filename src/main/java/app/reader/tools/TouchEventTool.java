/*
 * Picture menu whose preview action moves the reader into text edit mode and then hands the
 * original tap to the text editor. Once the storage-permission runnable runs, it registers a
 * navigator listener and pushes a TextEditMode page. When the listener receives code 1004, it
 * removes itself and posts the replay delayed by 300, passing the stored touch event to the editor
 * fragment's gesture handler.
 */
package app.reader.tools;

import android.view.MotionEvent;

import app.editor2.TextEditMode;
import app.editor2.TextEditorFragment;
import app.nav.NavListener;
import app.nav.PageNavigator;
import app.pdf.picmenu.PictureMenu;
import app.picture.edit.PictureEditorManager;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class TouchEventTool extends PictureMenu {


    public TouchEventTool(PDFRenderView PDFRenderView) {
        super(PDFRenderView);
    }

    public TouchEventTool(PDFRenderView PDFRenderView, MotionEvent e) {
        super(PDFRenderView, e);
    }

    @Override
    protected void showPreview() {
        // Nothing below happens until this runnable is run.
        PictureEditorManager.getInstance().runWithStoragePermission(new Runnable() {
            @Override
            public void run() {
                registerCallbacks();
            }
        });
    }

    private void registerCallbacks() {
        PageNavigator.getInstance().addListener(new NavListener() {
            @Override
            public void setDelay(int code) {
                // Other codes are ignored and the listener stays registered. Removing it on 1004
                // limits the replay to one time.
                if (code == 1004) {
                    PageNavigator.getInstance().removeListener(this);
                    renderView.postDelayed(this::replayTouchEvent, 300);
                }
            }

            // hands the original touch event over to the text editor once it is shown
            private void replayTouchEvent() {
                // Each failed guard skips the replay without notice: no stored event, no view, or
                // a context that is not a BasePDFReader.
                if (touchEvent != null && renderView != null && renderView.getContext() instanceof BasePDFReader) {
                    TextEditorFragment textEditorFragment = ((BasePDFReader) renderView.getContext()).findFragment(TextEditorFragment.class);

                    // The editor fragment may not be present yet when the delayed replay fires;
                    // then the tap is dropped.
                    if (textEditorFragment != null) {
                        textEditorFragment.getGestureHandler().onPreSingleTapConfirmed(touchEvent);
                    }
                }
            }
        });
        // The listener is registered before the push, so it is already in place for any code the
        // push triggers.
        PageNavigator.getInstance().pushPage(new TextEditMode());
    }
}
