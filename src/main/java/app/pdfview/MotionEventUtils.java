/*
 * Decides whether a touch has moved beyond the system touch slop from a recorded display point,
 * reading the scaled slop through the render view held by the annotation controller.
 */
package app.pdfview;

import android.graphics.Point;
import android.view.View;
import android.view.ViewConfiguration;

import annotation.ui2.AnnotationController;
import app.context.BuildConfig;
import app.log.Logger;

public class MotionEventUtils{
    private static final boolean debug=BuildConfig.DEBUG;

    public static boolean isMoving(Point displayPoint,float displayX,float displayY){
        View view=AnnotationController.getInstance().getRenderView();
        // Without a render view there is no context to read the slop from, so it reports no
        // movement.
        if(view==null){
            Logger.error("MotionEventUtils","isMoving: error , mReadView is null");
            return false;
        }
        int slop=ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float xMove=((float)displayPoint.x)-displayX;
        float yMove=((float)displayPoint.y)-displayY;
        // Each axis is tested on its own and strictly; with a slop of 8, a move of exactly 8 on
        // both axes does not count as moving.
        if((Math.abs(xMove)>((float)slop))||(Math.abs(yMove)>((float)slop))){
            return true;
        }else{
            if(debug){
                Logger.debug("MotionEventUtils","is not Moving because of too small slop");
            }
            return false;
        }
    }
}
