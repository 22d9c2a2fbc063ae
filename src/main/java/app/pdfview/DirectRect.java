/*
 * Classifies how two equal-sized, overlapping rectangles are offset along one axis, and pools the
 * mutable result objects that carry the answer. Callers obtain an instance and pass it to
 * computeDirect. That call fills the direction flags, a union rect spanning the overlap, and a
 * render rect covering the target's strip beyond the source. The instance then goes back through
 * recycle, and reset is hooked as the pool's recycle callback. A null return means no direction
 * applies, and the instance passed in stays with the caller.
 */
package app.pdfview;

import android.graphics.RectF;

import pool.CanvasPool;
import pool.PoolFactory;

public class DirectRect{
    /**
     * The factory caps the pool at 16 entries and builds plain instances.
     */
    private static final CanvasPool<DirectRect> pool=new CanvasPool<>(new PoolFactory<DirectRect>(){
        @Override
        public int getMaxSize(){
            return 16;
        }

        @Override
        public DirectRect create(){
            return new DirectRect();
        }

        @Override
        public void onRecycle(DirectRect entry){
            entry.reset();
        }
    });
    /**
     * Copies of the inputs from the last computeDirect call that got past the size check.
     */
    public RectF sourceRect=new RectF();
    public RectF targetRect=new RectF();
    /**
     * Union and render rects carry meaning only while one of the four flags is set.
     */
    public RectF unionRect=new RectF();
    public RectF renderRect=new RectF();
    /**
     * computeDirect sets at most one of these flags, and toString reports the first set one in up,
     * down, left, right order.
     */
    public boolean up=false;
    public boolean down=false;
    public boolean left=false;
    public boolean right=false;

    // Only overlapping rects of about the same size, aligned on one axis, yield a direction.
    public static DirectRect computeDirect(RectF source,RectF target,DirectRect result){
        boolean intersects;
        // A width or height difference over 1 returns null before result is touched, so its
        // earlier contents survive.
        if(Math.abs(target.height()-source.height())>1.0f||Math.abs(target.width()-source.width())>1.0f)
        { return null;
        }
        result.sourceRect.set(source);
        result.targetRect.set(target);
        result.up=false;
        result.down=false;
        result.left=false;
        result.right=false;
        // Strict comparisons, so rects that only share an edge do not count as intersecting.
        if(source.left<target.right&&target.left<source.right&&source.top<target.bottom&&target.top<source.bottom){
            intersects=true;

        }else{
            intersects=false;

        }
        if(intersects){
            if(nearlyEqual(source.left,target.left)&&nearlyEqual(source.right,target.right)){
                // Example: source (0,0,100,100) and target (0,50,100,150) give up, unionRect
                // (0,50,100,100) and renderRect (0,98,100,150), the target part past the source
                // reaching 2 units back into it.
                if(target.top>source.top){
                    result.up=true;
                    result.unionRect.set(target.left,target.top,target.right,source.bottom);
                    result.renderRect.set(target.left,source.bottom-2.0f,target.right,target.bottom);

                }else{
                    result.down=true;
                    result.unionRect.set(target.left,source.top,target.right,target.bottom);
                    result.renderRect.set(target.left,target.top,target.right,source.top+2.0f);

                }
            }else if(nearlyEqual(source.top,target.top)&&nearlyEqual(source.bottom,target.bottom)){
                // Mirrors the vertical case: a target further right sets left, with its render
                // strip starting 2 units inside the source's right edge.
                if(target.right>source.right){
                    result.left=true;
                    result.unionRect.set(target.left,target.top,source.right,target.bottom);
                    result.renderRect.set(source.right-2.0f,target.top,target.right,target.bottom);

                }else{
                    result.right=true;
                    result.unionRect.set(source.left,target.top,target.right,target.bottom);
                    result.renderRect.set(target.left,target.top,source.left+2.0f,target.bottom);

                }
            }else{
                // Overlapping but aligned on neither axis, so null; result already holds the
                // copied rects and cleared flags.
                return null;

            }
            return result;
        }
        return null;
    }

    /**
     * Strictly under 1 unit apart, a much looser tolerance than RectMath.nearlyEquals.
     */
    static boolean nearlyEqual(float left,float right){
        return Math.abs(left-right)<1.0f;
    }

    public static DirectRect obtain(){
        return pool.obtain();
    }

    private void reset(){
        sourceRect.setEmpty();
        targetRect.setEmpty();
        unionRect.setEmpty();
        renderRect.setEmpty();
        up=false;
        down=false;
        left=false;
        right=false;
    }

    public void recycle(){
        pool.release(this);
    }

    @Override
    public String toString(){
        // Stays null, and is printed as "null", when no flag is set.
        String direct=null;
        if(up){
            direct="Up";

        }else if(down){
            direct="Down";

        }else if(left){
            direct="Left";

        }else if(right){
            direct="Right";

        }
        return "Direct-->"+direct+" <unionRect>"+unionRect+" <renderRect>"+renderRect;
    }
}
