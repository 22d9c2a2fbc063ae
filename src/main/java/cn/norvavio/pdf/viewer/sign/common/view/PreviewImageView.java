/*
 * Image view whose drawing paint adds a chosen colour through a LightingColorFilter. When a stroke
 * list is present, it traces every stroke as lines into one path and draws that path over the
 * image.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class PreviewImageView extends AppCompatImageView {
    public PreviewImageView(Context context) {
        this(context, null);
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path                           path;
    /**
     * Each inner list is one stroke. Its first point begins a new contour and the remaining points
     * are joined to it by lines.
     */
    private ArrayList<ArrayList<PointF>>   strokes;

    /**
     * Replaces strokes with copies mirrored top to bottom about the view's centre line, so y
     * becomes 2*(height>>1) - y. For example, with a height of 300, y 50 maps to 250, and x is
     * unchanged.
     */
    private void getPoints() {
        ArrayList<ArrayList<PointF>> points = new ArrayList<>();
        Matrix matrix = new Matrix();
        matrix.postScale(1.0F, -1.0F, this.getWidth()>>1, this.getHeight()>>1);
        for (int i = 0; i < strokes.size(); ++i) {
            float[] coordinate = new float[2];
            ArrayList<PointF> pointList = strokes.get(i);
            ArrayList<PointF> tempList = new ArrayList<>();
            for(int k = 0; k < pointList.size(); ++k) {
                coordinate[0] = pointList.get(k).x;
                coordinate[1] = pointList.get(k).y;
                matrix.mapPoints(coordinate);
                PointF point = new PointF(coordinate[0], coordinate[1]);
                tempList.add(point);
            }
            points.add(tempList);
        }
        strokes.clear();
        strokes = points;
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = 0xFF000000;
        // A white multiplier keeps every source channel, and adding black adds nothing, so the
        // default filter leaves colours unchanged.
        paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, color));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(12.0f);
        path = new Path();
    }

    public void setSignBitmapColor(int color) {
        // The given colour's channels are added to the drawn colour and clamped at 255. For
        // example, 0xFFFF0000 pushes red to full and leaves green and blue as they were.
        paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(strokes == null) {
            return;
        }
        for (int i = 0; i < strokes.size(); ++i) {
            // Each stroke must hold at least one point, because its first element is read without
            // a size check.
            path.moveTo(strokes.get(i).get(0).x, strokes.get(i).get(0).y);
            for (int j = 1; j < strokes.get(i).size(); ++j) {
                path.lineTo(strokes.get(i).get(j).x, strokes.get(i).get(j).y);
            }
        }
        // With FILL style, the area enclosed by each contour is filled rather than traced as a
        // line.
        canvas.drawPath(path, paint);
    }
}
