/*
 * Runs wheel view actions on the handler's thread, chosen by message code. 1000 redraws, 2000
 * resumes scrolling with the fling action, and 3000 reports the end of scrolling; other codes are
 * ignored.
 */
package ui.wheel;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

public final class WheelHandler extends Handler {
    private final PDFWheelView wheelView;

    public WheelHandler(PDFWheelView wheelView1) {
        wheelView = wheelView1;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.scrollByAction(PDFWheelView.TouchAction.FLING);
                break;
            case 3000:
                wheelView.notifyScrollEnd();
                break;
            default:
                break;
        }
    }
}
