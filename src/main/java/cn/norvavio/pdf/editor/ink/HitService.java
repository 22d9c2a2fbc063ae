/*
 * Decides which ink strokes an eraser movement, from a start point to an end point, touches. The
 * public hit returns the first touched stroke index or -1, and hitEx returns every touched index.
 * For each stroke, both entry points scale the eraser into that stroke's coordinate system and
 * then pick a test by brush shape. Square brushes use a distance band around the trace: hitPoint
 * for one-point traces and hitLine for longer ones. Brushes whose width and height differ use the
 * rectangle test hitRect. Trace coordinates are multiplied by the canvas ratios before any
 * comparison.
 */
package cn.norvavio.pdf.editor.ink;

import android.graphics.PointF;

import cn.norvavio.pdf.editor.ink.adapter.TraceAdapter;
import cn.norvavio.pdf.editor.ink.brush.Brush;
import cn.norvavio.pdf.editor.ink.data.Geometry;
import cn.norvavio.pdf.editor.ink.data.RectF;
import cn.norvavio.pdf.editor.ink.trace.TraceDataList;

import java.util.ArrayList;
import java.util.Iterator;

public class HitService {
    /**
     * Equals the -1 that hit returns when no stroke is touched.
     */
    public static final int DEFAULT_NO_COLLISION_SIGN = -1;

    /**
     * Walks consecutive trace points as segments, scaling each by the canvas ratios. It reports a
     * hit as soon as a segment lies within eraserWidth of the eraser's start point, or
     * Geometry.isIntersectLine reports that segment meeting the eraser segment. The eraser's end
     * point enters only through that crossing test. Callers pass traces with more than one point,
     * and the first point seeds the previous position.
     */
    private static boolean hitLine(TraceDataList traceDataList, float lineStartX, float lineStartY, float lineEndX, float lineEndY, float canvasRatioW, float canvasRatioH, float eraserWidth) {
        traceDataList.getXYChannleType();
        int idxX = traceDataList.getXIndex();
        int idxY = traceDataList.getYIndex();
        Iterator<Object[]> iter = traceDataList.iterator();
        Object[] pres = iter.next();
        float preX = (Float) pres[idxX] * canvasRatioW;
        float preY = (Float) pres[idxY] * canvasRatioH;

        while (iter.hasNext()) {
            Object[] channelValues = iter.next();
            float nowX = (Float) channelValues[idxX] * canvasRatioW;
            float nowY = (Float) channelValues[idxY] * canvasRatioH;
            if (isIntersectLine(preX, preY, nowX, nowY, lineStartX, lineStartY, eraserWidth) || Geometry.isIntersectLine(preX, preY, nowX, nowY, lineStartX, lineStartY, lineEndX, lineEndY)) {
                return true;
            }

            preX = nowX;
            preY = nowY;
        }
        return false;
    }

    /**
     * Handles a single-point trace. It is a hit when either eraser end lies within eraserHalfWidth
     * of the point, or when Geometry.isIntersectCircle reports the eraser segment meeting that
     * circle. get(0) needs a non-empty list.
     */
    private static boolean hitPoint(TraceDataList traceDataList, float lineStartX, float lineStartY, float lineEndX, float lineEndY, float canvasRatioW, float canvasRatioH, float eraserHalfWidth) {
        int idxX = traceDataList.getXIndex();
        int idxY = traceDataList.getYIndex();
        traceDataList.getXYChannleType();
        Object[] pres = traceDataList.get(0);
        float preX = (Float) pres[idxX] * canvasRatioW;
        float preY = (Float) pres[idxY] * canvasRatioH;

        return Geometry.isInCircle(lineStartX, lineStartY, preX, preY, eraserHalfWidth) || Geometry.isInCircle(lineEndX, lineEndY, preX, preY, eraserHalfWidth) || Geometry.isIntersectCircle(lineStartX, lineStartY, lineEndX, lineEndY, preX, preY, eraserHalfWidth);
    }

    /**
     * Tests brushes whose width differs from their height. A pencil-sized box around the first
     * trace point catches eraser endpoints inside it; then each following segment is tested with
     * the rectangle-aware isIntersectLine or the segment crossing test. Every return path recycles
     * the pooled RectF obtained here.
     */
    private static boolean hitRect(TraceDataList traceDataList, float lineStartX, float lineStartY, float lineEndX, float lineEndY, float pencilWidth, float pencilHeight, float canvasRatioW, float canvasRatioH, float eraserWidth) {
        traceDataList.getXYChannleType();
        int idxX = traceDataList.getXIndex();
        int idxY = traceDataList.getYIndex();
        Iterator<Object[]> iter = traceDataList.iterator();
        Object[] pres = iter.next();

        //创建矩形框
        RectF rect = RectF.obtain();
        float halfX = pencilWidth / 2.0f;
        float halfY = pencilHeight / 2.0f;
        float preX = (Float) pres[idxX] * canvasRatioW;
        float preY = (Float) pres[idxY] * canvasRatioH;
        // The box is centred on the first point. Example: width 4 and height 2 at (10,10) span x
        // 8..12 and y 9..11.
        rect.set(preX - halfX, preY - halfY, preX + halfX, preY + halfY);

        if (rect.contains(lineStartX, lineStartY) || rect.contains(lineEndX, lineEndY)) {
            rect.recycle();
            return true;
        }

        while (iter.hasNext()) {
            Object[] channelValues = iter.next();
            float nowX = (Float) channelValues[idxX] * canvasRatioW;
            float nowY = (Float) channelValues[idxY] * canvasRatioH;
            if (isIntersectLine(preX, preY, nowX, nowY, lineStartX, lineStartY, halfX, halfY, eraserWidth) || Geometry.isIntersectLine(preX, preY, nowX, nowY, lineStartX, lineStartY, lineEndX, lineEndY)) {
                rect.recycle();
                return true;
            }

            preX = nowX;
            preY = nowY;
        }
        rect.recycle();
        return false;
    }

    /**
     * 判断点(px,py)是否在线段AB上，注意，部分判断情况未考虑
     */
    private static boolean isIntersectLine(final float steakAX, final float steakAY,
                                           final float steakBX, final float steakBY,
                                           final float ptPosX, final float ptPosY,
                                           final float brushHalfSize) {
        // Reports whether the eraser point lies within brushHalfSize of segment AB. The point
        // returned by Geometry.getDot must be within that distance and must also lie on AB
        // according to isInLineAB. A zero-length segment never counts here, so repeated trace
        // points are left to the crossing test in the caller.
        if ((steakAX == steakBX) && (steakAY == steakBY)) {
            return false;
        }

        float[] pt = Geometry.getDot(steakAX, steakAY, steakBX, steakBY, ptPosX, ptPosY);
        float px = pt[0];
        float py = pt[1];

        if (Geometry.getPointDistance(ptPosX, ptPosY, px, py) <= brushHalfSize && Geometry.isInLineAB(steakAX, steakAY, steakBX, steakBY, px, py)) {
            return true;
        }

        return false;
    }

    public int hit(ArrayList<TraceAdapter> strokeCreators, PointF s, PointF e, float eraserWidth) {
        return hit(strokeCreators, s.x, s.y, e.x, e.y, 1.0f, 1.0f, eraserWidth);
    }

    public ArrayList<Integer> hitEx(ArrayList<TraceAdapter> strokeCreators, PointF s, PointF e, float eraserWidth) {
        return hitEx(strokeCreators, s.x, s.y, e.x, e.y, 1.0f, 1.0f, eraserWidth);
    }

    /**
     * Checks strokes in list order and stops at the first hit, so the lowest touched index wins.
     * It returns -1 when nothing is touched, including for an empty list.
     */
    public static int hit(ArrayList<TraceAdapter> strokeCreators, float startX, float startY, float endX, float endY, float canvasRatioW, float canvasRatioH, float eraserWidth) {
        int index = -1;
        int strokeNumbers = strokeCreators.size();
        for (int i = 0; i < strokeNumbers; i++) {
            TraceAdapter creator = strokeCreators.get(i);
            // 根据笔迹缩放操作，把橡皮转换到笔迹的坐标系中
            float lineStartX = startX * creator.getScaleX();
            float lineStartY = startY * creator.getScaleY();
            float lineEndX = endX * creator.getScaleX();
            float lineEndY = endY * creator.getScaleY();

            TraceDataList traceDatas = creator.getTraceData();
            Brush brush = creator.getBrush();
            // When a scale factor is exactly 1, the brush size is divided by the fixed factor
            // 26.458334. Any other scale uses the brush size as stored.
            float brushWidth = creator.getScaleX() != 1 ? brush.getWidth() : brush.getWidth() / 26.458334f;
            float brushHeight = creator.getScaleY() != 1 ? brush.getHeight() : brush.getHeight() / 26.458334f;

            // Equal width and height select the round test. Any difference uses hitRect, which
            // gets the eraser width scaled by the larger stroke scale but without the brush half
            // added.
            if (brushWidth == brushHeight) {
                // (w+h)/4 equals half the brush width here. Example: scale 2 on both axes, brush
                // width 4 and eraserWidth 3 give 2*3 + 2 = 8.
                float rectAvg = (brushWidth + brushHeight) / 4;
                float brushHalfSize = Math.max(creator.getScaleX(), creator.getScaleY()) * eraserWidth + rectAvg;
                // && binds tighter than ||, so one-point traces use hitPoint and longer traces use
                // hitLine. An empty trace runs neither test and is skipped.
                if (traceDatas.size() == 1 && hitPoint(traceDatas, lineStartX, lineStartY, lineEndX, lineEndY, canvasRatioW, canvasRatioH, brushHalfSize) || traceDatas.size() > 1 && hitLine(traceDatas, lineStartX, lineStartY, lineEndX, lineEndY, canvasRatioW, canvasRatioH, brushHalfSize)) {
                    index = i;
                }
            } else {
                if (hitRect(traceDatas, lineStartX, lineStartY, lineEndX, lineEndY, brushWidth, brushHeight, canvasRatioW, canvasRatioH, Math.max(creator.getScaleX(), creator.getScaleY()) * eraserWidth)) {
                    index = i;
                }
            }
            if (index >= 0) {
                break;
            }
        }
        return index;
    }

    /**
     * Applies the same per-stroke test as hit but scans every stroke, returning the touched
     * indices in ascending order. index is not reset between strokes, so after a miss it still
     * holds the previous hit. The contains check keeps that earlier index from being added twice.
     */
    public static ArrayList<Integer> hitEx(ArrayList<TraceAdapter> strokeCreators, float startX, float startY, float endX, float endY, float canvasRatioW, float canvasRatioH, float eraserWidth) {
        ArrayList<Integer> indexs = new ArrayList<>();
        int index = -1;
        int strokeNumbers = strokeCreators.size();
        for (int i = 0; i < strokeNumbers; i++) {
            TraceAdapter creator = strokeCreators.get(i);
            // 根据笔迹缩放操作，把橡皮转换到笔迹的坐标系中
            float lineStartX = startX * creator.getScaleX();
            float lineStartY = startY * creator.getScaleY();
            float lineEndX = endX * creator.getScaleX();
            float lineEndY = endY * creator.getScaleY();

            TraceDataList traceDatas = creator.getTraceData();
            Brush brush = creator.getBrush();
            float brushWidth = creator.getScaleX() != 1 ? brush.getWidth() : brush.getWidth() / 26.458334f;
            float brushHeight = creator.getScaleY() != 1 ? brush.getHeight() : brush.getHeight() / 26.458334f;

            if (brushWidth == brushHeight) {
                float rectAvg = (brushWidth + brushHeight) / 4;
                float brushHalfSize = Math.max(creator.getScaleX(), creator.getScaleY()) * eraserWidth + rectAvg;
                if (traceDatas.size() == 1 && hitPoint(traceDatas, lineStartX, lineStartY, lineEndX, lineEndY, canvasRatioW, canvasRatioH, brushHalfSize) || traceDatas.size() > 1 && hitLine(traceDatas, lineStartX, lineStartY, lineEndX, lineEndY, canvasRatioW, canvasRatioH, brushHalfSize)) {
                    index = i;
                }
            } else {
                if (hitRect(traceDatas, lineStartX, lineStartY, lineEndX, lineEndY, brushWidth, brushHeight, canvasRatioW, canvasRatioH, Math.max(creator.getScaleX(), creator.getScaleY()) * eraserWidth)) {
                    index = i;
                }
            }
            if (index >= 0) {
                if (indexs.isEmpty()) {
                    indexs.add(index);
                } else {
                    if (!indexs.contains(index)) {
                        indexs.add(index);
                    }
                }
            }
        }
        return indexs;
    }

    /**
     * 判断点(px,py)是否在线段AB上，注意，部分判断情况未考虑
     */
    private static boolean isIntersectLine(final float steakAX, final float steakAY,
                                           final float steakBX, final float steakBY,
                                           final float ptPosX, final float ptPosY,
                                           final float halfRectWidth, final float halfRectHeight,
                                           final float eraserWidth) {
        // Rectangle-brush variant. The eraser point must first be within eraserWidth of the point
        // returned by Geometry.getDot. It then hits if that point lies on AB, or if the eraser
        // point falls inside a box around A or B. Zero-length segments return false.
        if ((steakAX == steakBX) && (steakAY == steakBY)) {
            return false;
        }

        float[] pt = Geometry.getDot(steakAX, steakAY, steakBX, steakBY, ptPosX, ptPosY);
        float px = pt[0];
        float py = pt[1];

        if (Geometry.getPointDistance(ptPosX, ptPosY, px, py) > eraserWidth) {
            return false;
        }
        if (Geometry.isInLineAB(steakAX, steakAY, steakBX, steakBY, px, py)) {
            return true;
        }

        // Each endpoint box extends by half the brush size plus half the eraser width. Example:
        // half width 2, half height 1 and eraser 4 give a box of ±4 by ±3 around the endpoint.
        float halfEraserWidth = eraserWidth / 2.0f;
        float rectChkAx = halfRectWidth + halfEraserWidth;
        float rectChkAy = halfRectHeight + halfEraserWidth;
        RectF rect = RectF.obtain();
        rect.set(steakAX - rectChkAx, steakAY - rectChkAy, steakAX + rectChkAx, steakAY + rectChkAy);
        if (rect.contains(ptPosX, ptPosY)) {
            rect.recycle();
            return true;
        }
        rect.set(steakBX - rectChkAx, steakBY - rectChkAy, steakBX + rectChkAx, steakBY + rectChkAy);
        if (rect.contains(ptPosX, ptPosY)) {
            rect.recycle();
            return true;
        }
        rect.recycle();

        return false;
    }
}
