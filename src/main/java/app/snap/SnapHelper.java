/*
 * Snaps a quad being moved or resized to the edges and centers of other quads that are visible in
 * the current viewport. Each call picks the nearest candidate line within snapDistance, shifts the
 * quad onto it and returns that line's coordinate, or -1 if nothing snapped. lastTouchX and
 * lastTouchY hold the touch position where the current snap began. Once the finger has moved
 * releaseDistance from that point, snapping on that axis stops, the quad is shifted by the
 * finger's travel and the anchor is cleared.
 */
package app.snap;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.selection.core.Quad;
import app.selection.core.QuadSelection;
import app.viewport.ViewportManager;
import cn.norvavio.pdf.share.DisplayConfig;

import java.util.List;

public class SnapHelper {

  /**
   * A candidate snaps only when its gap is strictly less than this; if getPixelsPerDp() returned
   * 3, it would be 3 px.
   */
  private final float snapDistance = DisplayConfig.getPixelsPerDp() * 1;
  /**
   * Travel from the snap anchor at or beyond this (6 px at 3 px per dp) ends the snap on that
   * axis.
   */
  private final float releaseDistance = DisplayConfig.getPixelsPerDp() * 2;

  /**
   * A value of -1 means no snap is active on that axis; otherwise it is the touch coordinate saved
   * at the first snap.
   */
  private float lastTouchX = -1f;
  private float lastTouchY = -1f;

  /**
   * Clears both anchors; without this, an anchor left by the last snapped event of one gesture
   * would be measured against the first touch of the next.
   */
  public void resetLastTouch() {
    lastTouchY = -1f;
    lastTouchX = -1f;
  }

  /**
   * i = 1 snaps the left edge; any other value measures the right edge, but moveEdge only shifts
   * corners for 1 and 2. Only x is snapped, so xy[1] stays -1.
   */
  public float[] snapResize(List<Quad> list, Quad quad, int i, MotionEvent event) {
    float[] xy = new float[] { -1f, -1f };
    // Rectangles are returned unchanged as {-1, -1}.
    if (quad.isRectangle()) {
      return xy;
    }
    RectF rectF = ViewportManager.getInstance().getCurrentRect();
    RectF pRectF = quad.getBounds();
    float edge = i == 1 ? pRectF.left : pRectF.right;
    // Finger travel since the snap began, or 0 when there is no anchor.
    float deltaX0 = lastTouchX < 0 ? 0 : lastTouchX - event.getX();
    float snapDeltaX = Float.MAX_VALUE;
    for (Quad q : list) {
      RectF qRect = q.getBounds();
      // Unlike snapMove, this uses raw bounds rather than padded bounds, and once travel reaches
      // releaseDistance no candidate is taken.
      if (qRect.left < rectF.right && qRect.right > rectF.left && qRect.top < rectF.bottom
          && qRect.bottom > rectF.top && Math.abs(deltaX0) < releaseDistance) { // 在当前视图框内
        // Candidates are tried as center, then left, then right; the strict < keeps the earlier
        // one on a tie. Example: edge 100 with qRect.left 102 and qRect.right 99 gives distances 2
        // and -1, so the right edge wins.
        if (isCenterXNear(edge, qRect, rectF)) {
          float distance = qRect.centerX() - edge;
          if (Math.abs(distance) < Math.abs(snapDeltaX)) {
            xy[0] = qRect.centerX();
            lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
            snapDeltaX = distance;
          }
        }
        if (isLeftNear(edge, qRect, rectF)) {
          float distance = qRect.left - edge;
          if (Math.abs(distance) < Math.abs(snapDeltaX)) {
            xy[0] = qRect.left;
            lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
            snapDeltaX = distance;
          }
        }
        if (isRightNear(edge, qRect, rectF)) {
          float distance = qRect.right - edge;
          if (Math.abs(distance) < Math.abs(snapDeltaX)) {
            xy[0] = qRect.right;
            lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
            snapDeltaX = distance;
          }
        }
      }
    }
    // Shifting by the signed distance puts the edge exactly on the chosen line.
    if (snapDeltaX != Float.MAX_VALUE) {
      moveEdge(quad, i, snapDeltaX);
    }
    // 拖动超出释放距离时、撤销吸附偏移
    if (lastTouchX >= 0 && Math.abs(deltaX0) >= releaseDistance) {
      moveEdge(quad, i, -deltaX0);
    }
    // No snap on this event clears the anchor, so the next snap records a fresh starting touch.
    lastTouchX = xy[0] < 0 ? -1 : lastTouchX;
    return xy;
  }

  /**
   * Shifts the two corners on side i by dx and places them on the quad's top and bottom edges, so
   * the side stays attached to them. Other values of i change nothing.
   */
  private void moveEdge(Quad quad, int i, float dx) {
    float x1;
    float y1;
    float x2;
    float y2;
    switch (i) {
      case 1:
        x1 = quad.leftTop.x + dx;
        x2 = quad.leftBottom.x + dx;
        // The y values are computed before any corner is written, so yOnTopEdge and yOnBottomEdge
        // still see the unchanged quad.
        y1 = quad.yOnTopEdge(x1);
        y2 = quad.yOnBottomEdge(x2);
        quad.leftTop.x = x1;
        quad.leftBottom.x = x2;
        quad.leftTop.y = y1;
        quad.leftBottom.y = y2;
        break;
      case 2:
        x1 = quad.rightTop.x + dx;
        x2 = quad.rightBottom.x + dx;
        y1 = quad.yOnTopEdge(x1);
        y2 = quad.yOnBottomEdge(x2);
        quad.rightTop.x = x1;
        quad.rightBottom.x = x2;
        quad.rightTop.y = y1;
        quad.rightBottom.y = y2;
        break;
    }
  }

  /**
   * Returns {x, y} of the lines snapped to, with -1 for an axis that did not snap. Candidates come
   * from padded bounds through one reused QuadSelection.
   */
  public float[] snapMove(List<Quad> list, Quad movingQuad, MotionEvent event) {
    RectF rectF = ViewportManager.getInstance().getCurrentRect();
    float deltaY = -1f, deltaX = -1f;

    float snapDeltaY = Float.MAX_VALUE;
    float snapDeltaX = Float.MAX_VALUE;
    float deltaX0 = lastTouchX < 0 ? 0 : lastTouchX - event.getX(); //锁死水平方向
    float deltaY0 = lastTouchY < 0 ? 0 : lastTouchY - event.getY(); //锁死竖直方向
    RectF pRectF = movingQuad.getBounds();

    QuadSelection snapQuad = new QuadSelection();

    for (Quad q : list) {
      snapQuad.setQuad(q);
      RectF qRect = snapQuad.getPaddedQuad().getBounds();
      if (qRect.left < rectF.right && qRect.right > rectF.left && qRect.top < rectF.bottom
          && qRect.bottom > rectF.top) { // 在当前视图框内
        // Horizontal candidates are compared across every visible quad, and the one with the
        // smallest gap wins.
        if (Math.abs(deltaX0) < releaseDistance) {//满足水平方向吸边
          if (isCenterXAligned(pRectF, qRect, rectF)) {
            float distance = qRect.centerX() - pRectF.centerX();
            if (Math.abs(distance) < Math.abs(snapDeltaX)) {
              deltaX = qRect.centerX();
              lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
              snapDeltaX = distance;
            }
          }

          if (isLeftAligned(pRectF, qRect, rectF)) {
            float distance = qRect.left - pRectF.left;
            if (Math.abs(distance) < Math.abs(snapDeltaX)) {
              deltaX = qRect.left;
              lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
              snapDeltaX = distance;
            }
          }
          // The moving quad's right edge meets the other quad's left edge; the returned line is
          // qRect.left.
          if (isLeftToRight(pRectF, qRect, rectF)) {
            float distance = qRect.left - pRectF.right;
            if (Math.abs(distance) < Math.abs(snapDeltaX)) {
              deltaX = qRect.left;
              lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
              snapDeltaX = distance;
            }
          }
          // The moving quad's left edge meets the other quad's right edge.
          if (isRightToLeft(pRectF, qRect, rectF)) {
            float distance = qRect.right - pRectF.left;
            if (Math.abs(distance) < Math.abs(snapDeltaX)) {
              deltaX = qRect.right;
              lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
              snapDeltaX = distance;
            }
          }
          if (isRightAligned(pRectF, qRect, rectF)) {
            float distance = qRect.right - pRectF.right;
            if (Math.abs(distance) < Math.abs(snapDeltaX)) {
              deltaX = qRect.right;
              lastTouchX = lastTouchX > 0 ? lastTouchX : event.getX();
              snapDeltaX = distance;
            }
          }
        }

        // Once deltaY is set, later quads are no longer checked vertically, so the vertical snap
        // comes from the first matching quad in list order. Within that quad the nearest candidate
        // still wins.
        if (deltaY < 0 && Math.abs(deltaY0) < releaseDistance) { //满足竖直方向吸边，且竖直方向未吸边
          if (isCenterYAligned(pRectF, qRect, rectF)) {
            float distance = qRect.centerY() - pRectF.centerY();
            if (Math.abs(distance) < Math.abs(snapDeltaY)) {
              deltaY = qRect.centerY();
              lastTouchY = lastTouchY > 0 ? lastTouchY : event.getY();
              snapDeltaY = distance;
            }
          }
          if (isTopAligned(pRectF, qRect, rectF)) { // top
            float distance = qRect.top - pRectF.top;
            if (Math.abs(distance) < Math.abs(snapDeltaY)) {
              deltaY = qRect.top;
              lastTouchY = lastTouchY > 0 ? lastTouchY : event.getY();
              snapDeltaY = distance;
            }
          }
          if (isTopToBottom(pRectF, qRect, rectF)) { //top to bottom
            float distance = qRect.top - pRectF.bottom;
            if (Math.abs(distance) < Math.abs(snapDeltaY)) {
              deltaY = qRect.top;
              lastTouchY = lastTouchY > 0 ? lastTouchY : event.getY();
              snapDeltaY = distance;
            }
          }
          if (isBottomToTop(pRectF, qRect, rectF)) {
            float distance = qRect.bottom - pRectF.top;
            if (Math.abs(distance) < Math.abs(snapDeltaY)) {
              deltaY = qRect.bottom;
              lastTouchY = lastTouchY > 0 ? lastTouchY : event.getY();
              snapDeltaY = distance;
            }
          }
          if (isBottomAligned(pRectF, qRect, rectF)) {
            float distance = qRect.bottom - pRectF.bottom;
            if (Math.abs(distance) < Math.abs(snapDeltaY)) {
              deltaY = qRect.bottom;
              lastTouchY = lastTouchY > 0 ? lastTouchY : event.getY();
              snapDeltaY = distance;
            }
          }
        }
      }
    }
    // Each axis is shifted only by its own gap. Example at 3 px: moving left 100 and candidate
    // left 102 give a gap of 2, so the quad moves +2 and lastTouchX becomes the current x, say
    // 500.
    if (snapDeltaX != Float.MAX_VALUE) {
      movingQuad.translate(snapDeltaX, 0);
    }
    if (snapDeltaY != Float.MAX_VALUE) {
      movingQuad.translate(0, snapDeltaY);
    }

    // 拖动超出释放距离时、撤销吸附偏移
    if (lastTouchX >= 0 && Math.abs(deltaX0) >= releaseDistance) {
      movingQuad.translate(-deltaX0, 0);
    }
    if (lastTouchY >= 0 && Math.abs(deltaY0) >= releaseDistance) {
      movingQuad.translate(0, -deltaY0);
    }
    // Each anchor survives only while its axis snapped on this event.
    lastTouchX = deltaX < 0 ? -1 : lastTouchX;
    lastTouchY = deltaY < 0 ? -1 : lastTouchY;
    return new float[] { deltaX, deltaY };
  }

  //顶部离顶部距离小于snapDistance
  private boolean isTopAligned(RectF rect, RectF qRect, RectF rectF) {
    // The candidate line must lie strictly inside the viewport's vertical span; the other checks
    // below apply the same rule on their own axis.
    return qRect.top > rectF.top && qRect.top < rectF.bottom
        && Math.abs(qRect.top - rect.top) < snapDistance;
  }

  // 底部接近顶部
  private boolean isBottomToTop(RectF rect, RectF qRect, RectF rectF) {
    return qRect.bottom > rectF.top && qRect.bottom < rectF.bottom
        && Math.abs(qRect.bottom - rect.top) < snapDistance;
  }

  // 底部离底部小于snapDistance
  private boolean isBottomAligned(RectF rect, RectF qRect, RectF rectF) {
    return qRect.bottom > rectF.top && qRect.bottom < rectF.bottom
        && Math.abs(qRect.bottom - rect.bottom) < snapDistance;
  }

  // 顶部接近底部
  private boolean isTopToBottom(RectF rect, RectF qRect, RectF rectF) {
    return qRect.top > rectF.top && qRect.top < rectF.bottom
        && Math.abs(qRect.top - rect.bottom) < snapDistance;
  }

  private boolean isCenterYAligned(RectF rect, RectF qRect, RectF rectF) {
    // Compares centers, so quads of different heights can still line up at their middles.
    return qRect.centerY() > rectF.top && qRect.centerY() < rectF.bottom
      && Math.abs(qRect.centerY() - rect.centerY()) < snapDistance;
  }

  private boolean isLeftAligned(RectF rect, RectF qRect, RectF rectF) {
    return qRect.left > rectF.left && qRect.left < rectF.right
        && Math.abs(qRect.left - rect.left) < snapDistance;
  }

  // 左边接近右边
  private boolean isLeftToRight(RectF rect, RectF qRect, RectF rectF) {
    return qRect.left > rectF.left && qRect.left < rectF.right
      && Math.abs(qRect.left - rect.right) < snapDistance;
  }

  // 右边接近左边
  private boolean isRightToLeft(RectF rect, RectF qRect, RectF rectF) {
    return qRect.right > rectF.left && qRect.right < rectF.right
      && Math.abs(qRect.right - rect.left) < snapDistance;
  }

  private boolean isRightAligned(RectF rect, RectF qRect, RectF rectF) {
    return qRect.right > rectF.left && qRect.right < rectF.right
        && Math.abs(qRect.right - rect.right) < snapDistance;
  }

  /**
   * Horizontal counterpart of isCenterYAligned for moving quads.
   */
  private boolean isCenterXAligned(RectF rect, RectF qRect, RectF rectF) {
    return qRect.centerX() > rectF.left && qRect.centerX() < rectF.right
      && Math.abs(qRect.centerX() - rect.centerX()) < snapDistance;
  }

  /**
   * Resize variants compare one edge coordinate instead of a rectangle.
   */
  private boolean isCenterXNear(float edge, RectF qRect, RectF rectF){
    return qRect.centerX() > rectF.left && qRect.centerX() < rectF.right
        && Math.abs(qRect.centerX() - edge) < snapDistance;
  }

  private boolean isLeftNear(float edge, RectF qRect, RectF rectF) {
    return qRect.left > rectF.left && qRect.left < rectF.right
        && Math.abs(qRect.left - edge) < snapDistance;
  }

  private boolean isRightNear(float edge, RectF qRect, RectF rectF) {
    return qRect.right > rectF.left && qRect.right < rectF.right
        && Math.abs(qRect.right - edge) < snapDistance;
  }

}
