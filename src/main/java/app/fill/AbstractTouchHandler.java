/*
 * Base touch handler for PdfTouchController. It keeps the controller and the current page slot,
 * returns false for long press, fling and scroll, draws nothing and disposes nothing.
 * dispatchTouchEvent and onSingleTap are left to subclasses.
 */
package app.fill;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.editor.EditorLauncher;
import app.layout.PageSlot;

public abstract class AbstractTouchHandler implements TouchHandler {
  protected PdfTouchController mController;
  protected PageSlot mTarget;
  private int mFlags;

  public AbstractTouchHandler(PdfTouchController controler) {
    mController = controler;
  }

  @Override
  public void draw(Canvas canvas, Rect viewport) {
  }

  @Override
  public void setTarget(PageSlot result) {
    mTarget = result;
    // A new target clears flag bit 8 and leaves the other bits as they were.
    clearFlag(8);
  }

  @Override
  public boolean handleLongPress(MotionEvent event) {
    return false;
  }

  @Override
  public void dispose() {
  }

  protected void clearFlag(int flag) {
    mFlags &= ~flag;
  }

  protected void trackEvent(String logic) {
    // Reports a fill-edit event through EditorLauncher with the given label.
    EditorLauncher.getInstance().reportDocumentOpen(logic, "add", "",
        "fill", "edit");
  }

  protected void setFlags(int flags) {
    mFlags = flags;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    return false;
  }
}
