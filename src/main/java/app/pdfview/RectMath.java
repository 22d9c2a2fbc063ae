/*
 * Geometry helpers for the page view: fitting a zoomed rect into a frame and deriving a scroll
 * focus from it, clipping a canvas outside a rect, point and segment distances, and tolerant rect
 * comparison. clampScaledRect shares one static scratch Matrix and RectF across calls, so it must
 * not run on two threads at once. Its result comes from computeScrollRatio.
 */
package app.pdfview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class RectMath{
    private static final Matrix scratchMatrix=new Matrix();
    private static final RectF scratchRect=new RectF();

    /**
     * Returns null if either rect is null; otherwise it scales oldRect about the focus, fits it
     * into frameRect, and hands both rects to computeScrollRatio.
     */
    public static float[] clampScaledRect(RectF oldRect,RectF frameRect,float newScale,float focusX,float focusY){
        if(oldRect==null||frameRect==null){
            return null;

        }

        // The static scratch objects avoid allocation, so both are reset from scratch on each
        // call.
        Matrix m=scratchMatrix;
        m.reset();
        RectF r=scratchRect;
        r.set(oldRect);
        m.postScale(newScale,newScale,focusX,focusY);
        m.mapRect(r);

        // Center the scaled rect when smaller than the frame, otherwise pull its edges back to the frame.
        if(r.height()<frameRect.height()){
            r.offset(0.0f,frameRect.centerY()-r.centerY());

        }else if(r.top>frameRect.top){
            r.offset(0.0f,frameRect.top-r.top);

        }else if(r.bottom<frameRect.bottom){
            r.offset(0.0f,frameRect.bottom-r.bottom);

        }
        if(r.width()<frameRect.width()){
            r.offset(frameRect.centerX()-r.centerX(),0.0f);

        }else if(r.left>frameRect.left){
            r.offset(frameRect.left-r.left,0.0f);

        }else if(r.right<frameRect.right){
            r.offset(frameRect.right-r.right,0.0f);

        }
        return computeScrollRatio(oldRect,r);
    }

    /**
     * Returns the fixed point of the uniform scale that maps oldRect onto targetRect. Example: old
     * width 200 centred at 100, target width 100 centred at 120: offset -20, half-size difference
     * 50, ratio 50*20/50=20, so x=140, and scaling by 0.5 about 140 moves 100 to 120.
     */
    public static float[] computeScrollRatio(RectF oldRect,RectF targetRect){
        float centerX1=oldRect.centerX();
        float centerY1=oldRect.centerY();
        float centerX2=targetRect.centerX();
        float centerY2=targetRect.centerY();
        float halfWidthDiff=(oldRect.width()-targetRect.width())*0.5f;
        float halfHeightDiff=(oldRect.height()-targetRect.height())*0.5f;
        float offsetX=centerX1-centerX2;
        float offsetY=centerY1-centerY2;
        boolean negativeX=offsetX<0.0f;
        boolean negativeY=offsetY<0.0f;
        float ratio1=(targetRect.width()*0.5f)*Math.abs(offsetX)/halfWidthDiff;
        float ratio2=(targetRect.height()*0.5f)*Math.abs(offsetY)/halfHeightDiff;
        return new float[]{centerX2+((negativeX?1:-1)*ratio1),centerY2+((negativeY?1:-1)*ratio2)};
    }

    public static void clipOutside(Canvas canvas,RectF rectF){
        clipOutsideInset(canvas,rectF,0,0);
    }

    public static void clipOutsideInset(Canvas canvas,RectF rectF,int deltaX,int deltaY){
        // The inset is undone after clipping, so the caller's rect is unchanged on return;
        // positive deltas shrink the area cut out of the clip.
        rectF.inset((float)deltaX,(float)deltaY);
        canvas.clipRect(rectF,Region.Op.DIFFERENCE);
        rectF.inset((float)(-deltaX),(float)(-deltaY));
    }

    public static double distance(double x1,double y1,double x2,double y2){
        double deltaX=x1-x2;
        double deltaY=y1-y2;
        return Math.sqrt((deltaX*deltaX)+(deltaY*deltaY));
    }

    public static boolean nearlyEquals(float left,float right){
        return Math.abs(left-right)<=1.0E-6f;
    }

    public static boolean isCanvasClipSupported(Canvas canvas){
        return true;
    }

    public static double distancePointToSegment(double x,double y,double x1,double y1,double x2,double y2){
        double d_x1_y=distance(x,y,x1,y1);
        double d_x2_y2=distance(x,y,x2,y2);
        double d_x1_x2=distance(x1,y1,x2,y2);
        double result=0.0;
        // A zero-length segment, or a point on the second endpoint, yields 0.
        if(!(d_x1_x2<=1.0E-6)&&!(d_x2_y2<=1.0E-6)){
            if(d_x1_y<=1.0E-6){
                return d_x2_y2;

            }
            // An obtuse or right angle at either endpoint puts the nearest segment point at that
            // endpoint, so that distance is used instead of the perpendicular.
            if((d_x1_y*d_x1_y)>=((d_x2_y2*d_x2_y2)+(d_x1_x2*d_x1_x2))){
                result=d_x2_y2;

            }else if((d_x2_y2*d_x2_y2)>=((d_x1_y*d_x1_y)+(d_x1_x2*d_x1_x2))){
                result=d_x1_y;

            }else{
                // Heron's formula: twice the triangle area over the base length.
                double l=(d_x1_y+d_x2_y2+d_x1_x2)/2.0;
                result=((2.0*Math.sqrt(l*(l-d_x1_y)*(l-d_x2_y2)*(l-d_x1_x2)))/d_x1_x2);

            }
            return result;

        }
        return 0.0;
    }

    public static RectF toRectF(Rect rect,RectF dst){
        if(rect==null){
            return null;

        }
        RectF rectF=dst;
        // A null dst allocates a new RectF; otherwise dst is filled and returned.
        if(rectF==null){
            rectF=new RectF();

        }
        rectF.set((float)rect.left,(float)rect.top,(float)rect.right,(float)rect.bottom);
        return rectF;
    }

    public static boolean rectsEqual(RectF r1,RectF r2){
        // False if either rect is null, including when both are.
        return r1!=null&&r2!=null&&nearlyEquals(r1.left,r2.left)&&nearlyEquals(r1.top,r2.top)&&nearlyEquals(r1.right,r2.right)&&nearlyEquals(r1.bottom,r2.bottom);
    }

}
