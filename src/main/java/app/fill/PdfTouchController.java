/*
 * Routes gestures on the PDF view to a TouchHandler chosen by field type. On each down event it
 * hit-tests the page under the finger for a form field or fill-sign item, falling back to the mode
 * chosen through the selection tracker. It then picks and caches the matching handler and installs
 * it as the fill editor overlay, and later scroll, fling, tap and long-press calls go to that
 * handler. A delayed message posted on down acts as the long-press signal and is cancelled by
 * double tap, fling and gesture end.
 */
package app.fill;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.formfill.PDFFillSign;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import filltext.FillTextTool;
import app.layout.PageSlot;
import app.pdf.page.PdfPageService;
import app.render.DecorPageLayer;
import app.resize.FillSignTool;
import app.selection.core.HitResult;
import app.selection.core.PageViewUtils;
import app.shell.ReaderManager;
import app.touch.PdfTouchInterceptor;
import app.overlay.EmptyTouchListener;
import gesture.GestureCallback;
import app.decor.ControlType;
import pdf.navigation.LogicAccessor;
import util.selection.SelectionTracker;

import java.lang.ref.WeakReference;

import cn.norvavio.pdf.editor.shell.fill.FillOverlayRenderer;

public class PdfTouchController extends GestureCallback
    implements SelectionTracker.SelectionListener {
  public static final TouchHandler sNoOpHandler = new EmptyTouchListener();
  protected int mTouchTarget;

  protected TouchHandler mCurrentHandler = sNoOpHandler;
  private PageSlot mHitResult;
  /**
   * -1 means no mode; the value is set from the selection tracker in onChanged.
   */
  private int mActiveMode = -1;
  /**
   * Indexed by field type, so types must be 0 to 9.
   */
  private final TouchHandler[] mHandlerCache = new TouchHandler[10];
  private boolean mSignHit;
  private boolean mLongPressed;
  private boolean mHandled = false;
  private final DispatchHandler mHandler = new DispatchHandler(this);
  private final PDFRenderView mRenderView;

  public PdfTouchController() {
    mRenderView = ReaderManager.getInstance().getComponent().getRenderView();
    FillEditManager.getInstance().getSelectionTracker().addListener(this);
  }

  @Override
  public void onChanged(int oldIndex, int newIndex) {
    mCurrentHandler.dispose();
    // The current handler is disposed on every change. A change to the same index clears the mode
    // to -1.
    if (oldIndex == newIndex) {
      mActiveMode = -1;
    } else {
      mActiveMode = newIndex;
    }
  }

  private boolean dispatchToHandler(MotionEvent ev, boolean hitTest) {
    // Only down events hit-test and switch handlers. Scroll and gesture end reuse the handler
    // chosen there.
    if (hitTest) {
      mHandled = hitTestFormField(ev);
      if (!mHandled) {
        // With no field hit, mode -1 turns touch handling off, mode 0 picks type 9 (FillTextTool)
        // and any other mode picks type 8 (FillSignTool). A fill-sign hit with field type 0 also
        // uses type 8.
        switch (mActiveMode) {
          case -1:
            mCurrentHandler = sNoOpHandler;
            return false;
          case 0:
            mTouchTarget = 9;
            break;
          default:
            mTouchTarget = 8;
            break;
        }
      } else if (mTouchTarget == 0) {
        mTouchTarget = 8;
      }

      mCurrentHandler = getHandler(mTouchTarget);
      mCurrentHandler.setTarget(mHitResult);
      getFillEditor().setOverlay(mCurrentHandler);
    }
    return mCurrentHandler.dispatchTouchEvent(ev);
  }

  private boolean hitTestFormField(MotionEvent ev) {
    // Multi-touch never hits a field.
    if (ev.getPointerCount() > 1) {
      return false;
    }
    float x = ev.getX();
    float y = ev.getY();
    LogicAccessor logic = mRenderView.getReadMgrExpand().getPdfPageCache();
    PageSlot view = logic.findPageAt(x, y);
    if (view == null) {
      return false;
    }
    PDFPage page = PdfPageService.getInstance()
        .getPage(view.pageIndex);
    if (page == null) {
      return false;
    }
    HitResult result = PageViewUtils.hitTest(mRenderView, x, y);
    float[] pageOffset = logic.getScrollOffset(view, x, y);

    // The hit slot and field type are stored before the fill-sign check. With no fill-sign object
    // the type stays set, but the method still returns false.
    mHitResult = view;
    mTouchTarget = page.getFormFill().getFieldTypeAt(result.viewX, result.viewY);
    PDFFillSign fillSign = page.getFillSign();
    if (fillSign == null) {
      return false;
    }
    mSignHit =
        fillSign.containsPoint(pageOffset[0], pageOffset[1], page.getPageNumber());

    return mTouchTarget != 0 || mSignHit;
  }

  private TouchHandler getHandler(int type) {
    TouchHandler handler = mHandlerCache[type];
    if (handler != null) {
      return handler;
    }
    // Types other than 0, 6, 8 and 9 cache and return null.
    switch (type) {
      case 0:
        handler = sNoOpHandler;
        break;
      case 8:
        handler = new FillSignTool(this);
        break;
      case 6:
        handler = new PdfTouchInterceptor(this);
        break;
      case 9:
        handler = new FillTextTool(this);
        break;
      default:
        break;
    }
    mHandlerCache[type] = handler;
    return handler;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    mHandler.removeCallbacksAndMessages(null);
    return false;
  }

  @Override
  public boolean onPreDown(MotionEvent ev) {
    mLongPressed = false;
    // Posts the down event so that onPreLongPress fires after 300 ms, unless a later call removes
    // the message.
    Message message = mHandler.obtainMessage();
    message.obj = ev;
    mHandler.sendMessageDelayed(message, 300);
    return dispatchToHandler(ev, true);
  }

  @Override
  public boolean onPreFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    mHandler.removeCallbacksAndMessages(null);
    return mCurrentHandler.onFling(e1, e2, velocityX, velocityY);
  }

  @Override
  public boolean onPreLongPress(MotionEvent e) {
    mLongPressed = true;
    return mCurrentHandler.handleLongPress(e);
  }

  @Override
  public boolean onPreScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    // FillTextTool handles scroll itself. Other handlers receive the move event through
    // dispatchTouchEvent.
    if (mCurrentHandler instanceof FillTextTool) {
      return mCurrentHandler.onScroll(e1, e2, distanceX, distanceY);
    }
    return dispatchToHandler(e2, false);
  }

  @Override
  public boolean onPreSingleTapConfirmed(MotionEvent ev) {
    // After a long press the tap is consumed without reaching the handler.
    return !mLongPressed ? mCurrentHandler.onSingleTap(ev) : true;
  }

  @Override
  public boolean onGestureEndHook(MotionEvent e) {
    mHandler.removeCallbacksAndMessages(null);
    return dispatchToHandler(e, false);
  }

  public FillOverlayRenderer getFillEditor() {
    PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderView();
    if (renderView == null) {
      return null;
    }

    DecorPageLayer pageLayer = renderView.getRender();
    if (pageLayer == null) {
      return null;
    }

    return (FillOverlayRenderer)pageLayer.findDecor(ControlType.FILL_EDITOR);
  }

  public int getActiveMode() {
    return mActiveMode;
  }

  /**
   * Disposes the current handler, then detaches from the shared selection tracker and resets it.
   */
  public void release() {
    mCurrentHandler.dispose();
    FillEditManager.getInstance().getSelectionTracker().removeListener(this);
    FillEditManager.getInstance().getSelectionTracker().reset();
  }

  // Delivers the delayed long-press posted in onPreDown
  private static class DispatchHandler extends Handler {
    /**
     * Weak, so a pending message does not keep a released controller alive.
     */
    private WeakReference<PdfTouchController> mOwner;

    private DispatchHandler(PdfTouchController owner) {
      mOwner = new WeakReference<PdfTouchController>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
      if (mOwner == null || mOwner.get() == null) {
        return;
      }
      mOwner.get().onPreLongPress((MotionEvent) msg.obj);
    }
  }
}
