/*
 * Bounding-box and merge helpers for ink. Rectangles from traces or InkCreator objects are
 * combined through unionRect, which grows one accumulator that starts as a copy of the first
 * non-empty input. mergeInkCreate uses getRect for the combined box. It then calls normalizeInk to
 * rewrite each ink's point coordinates so they sit in that creator's own rectangle, measured from
 * the combined box's top-left. Finally it gathers the inks into an InkEditor built on a clone of
 * the first ink.
 */
package cn.norvavio.pdf.editor.ink.utils;

import android.graphics.RectF;

import com.hp.hpl.inkml.Ink;
import cn.norvavio.pdf.editor.ink.data.InkCreator;
import cn.norvavio.pdf.editor.ink.data.InkEditor;
import cn.norvavio.pdf.editor.ink.data.SizeF;
import cn.norvavio.pdf.editor.ink.exception.InkMLException;
import com.hp.hpl.inkml.Trace;
import cn.norvavio.pdf.editor.ink.trace.TraceDataList;

import java.util.Iterator;
import java.util.List;

/**
 * 对Ink的一些功能辅助工具类
 */
public final class InkTool {
    private InkTool() {
    }

    /**
     * 计算墨迹的边界，计算时会使用变换后的数据
     */
    public static RectF getInkRect(Ink ink) {
        RectF r = null;
        // Each trace contributes its post-transform rectangle; any exception ends the scan and
        // keeps whatever union was built so far.
        try {
            Iterator<Trace> iter = ink.getTraceIterator();
            while (iter.hasNext()) {
                r = unionRect(r, iter.next().getRectAfterTransform());
            }
        } catch (Exception e) {
        }
        // With no traces, or a failure before the first trace, an empty rectangle is returned
        // instead of null.
        if (r == null) r = new RectF();
        return r;
    }
    /*
     * 计算多个墨迹的外边框
     */

    public static RectF getInksRect(List<InkCreator> inks) {
        // Unlike getRect, null input or a list with no usable rectangle yields null; null creators
        // and null rectangles are skipped.
        if (inks == null) {
            return null;
        }
        RectF allRect = null;
        for (InkCreator inkCreator : inks) {
            if (inkCreator != null) {
                RectF rectF = inkCreator.getRect();
                if (rectF != null) {
                    allRect = unionRect(allRect, rectF);
                }
            }
        }
        return allRect;
    }

    /**
     * 计算所有墨迹的外边框
     *
     * @return {@link InkCreator}外边框的并集
     */
    public static RectF getRect(List<InkCreator> inkers) {
        int size = inkers.size();
        RectF rect = null;
        for (int i = 0; i < size; i++) {
            rect = unionRect(rect, inkers.get(i).getRect());
        }
        if (rect == null) rect = new RectF();
        return rect;
    }

    /**
     * 合并所有InkCreator
     *
     * @return {@link InkCreator} 合并后的inkCreator
     */
    public static InkCreator mergeInkCreate(final List<InkCreator> inkCreators) {
        if (inkCreators == null) {
            return null;
        }
        final int count = inkCreators.size();

        // A single creator is returned as is, without cloning or normalizing; an empty list
        // reaches get(0), which throws.
        if (count == 1) {
            return inkCreators.get(0);
        }
        final int size = inkCreators.size();
        final InkCreator delegate = inkCreators.get(0);
        // The first ink is cloned so the result does not share it, and the union box of all
        // creators is the common origin passed to every normalizeInk call.
        final Ink resultInk = delegate.getInk().clone();
        final RectF rectF = getRect(inkCreators);
        normalizeInk(resultInk, rectF, delegate.getRect());
        InkEditor editor = new InkEditor(resultInk, delegate.getRect());
        for (int i = 1; i < size; i++) {
            InkCreator curInkCreator = inkCreators.get(i);
            if (curInkCreator != null) {
                // Later inks are normalized through the object getInk returns before being added;
                // null entries are skipped.
                normalizeInk(curInkCreator.getInk(), rectF, curInkCreator.getRect());
                editor.add(curInkCreator);
            }
        }
        return editor;
    }

    /**
     * 此方法只是收拢全部的墨迹到目标矩形中，并没有完成真正意义上的正规化,如果用此数据做其他运算可能会出现问题
     *
     * @param ink ink
     * @param src 所有墨迹的外接矩形
     * @param dst 外接矩形
     */
    public static void normalizeInk(Ink ink, RectF src, RectF dst) {
        try {
            // 计算墨迹的外接矩阵(考虑变换后的数据)
            final RectF rect = getInkRect(ink);
            float scaleX;
            float scaleY;
            final SizeF scale = Ink.calScaleXY(rect, dst.width(), dst.height());
            scaleX = scale.width;
            scaleY = scale.height;
            // 计算缩放后的偏移位置，先计算偏移，然后再去缩放
            float offsetX = dst.left - rect.left * scaleX - src.left;
            float offsetY = dst.top - rect.top * scaleY - src.top;
            Iterator<Trace> iterator = ink.getTraceIterator();
            while (iterator.hasNext()) {
                Trace trace = iterator.next();
                TraceDataList data = trace.getTraceData();
                Iterator<Object[]> it = data.iterator();
                int xIndex = data.getXIndex();
                int yIndex = data.getYIndex();
                // Dividing by the trace's current factors relates the new scale to the one already
                // on the trace; afterwards the trace's factor becomes the fixed 26.458334 that
                // also multiplies every stored coordinate.
                float scaleXTemp = scaleX / trace.mScaleX;
                float scaleYTemp = scaleY / trace.mScaleY;
                while (it.hasNext()) {
                    final Object[] next = it.next();
                    float dataOffsetX = (float) next[xIndex];
                    float dataOffsetY = (float) next[yIndex];
                    next[xIndex] = (dataOffsetX * scaleXTemp + offsetX) * 26.458334F;
                    next[yIndex] = (dataOffsetY * scaleYTemp + offsetY) * 26.458334F;
                }
                trace.mScaleX = 26.458334F;
                trace.mScaleY = 26.458334F;
                data.scale(scaleXTemp, scaleYTemp);
                data.offset(offsetX, offsetY);
                data.scale(trace.mScaleX, trace.mScaleY);
            }
        } catch (InkMLException e) {
        }
    }


    public static RectF unionRect(RectF dst, RectF rectF) {
        if (rectF == null) {
            return dst;
        }

        // A missing accumulator, or one with zero width and height, counts as empty and is
        // replaced by a copy, so callers' input rectangles stay unchanged while later calls grow
        // that copy in place.
        if (dst == null || (dst.width() == 0 && dst.height() == 0)) {
            return new RectF(rectF);
        }

        // Example: dst (0,0,10,10) joined with (5,-2,20,8) becomes (0,-2,20,10).
        if (rectF.left < dst.left) {
            dst.left = rectF.left;
        }
        if (rectF.top < dst.top) {
            dst.top = rectF.top;
        }
        if (rectF.right > dst.right) {
            dst.right = rectF.right;
        }
        if (rectF.bottom > dst.bottom) {
            dst.bottom = rectF.bottom;
        }
        return dst;
    }

}
