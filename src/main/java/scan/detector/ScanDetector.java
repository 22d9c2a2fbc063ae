package scan.detector;

import android.content.Context;
import android.graphics.Bitmap;

import app.context.ContextHolder;

public abstract class ScanDetector {

    protected Context context = ContextHolder.getContext();

    /**
     * While this is false, HiaiDetector returns null from both corner detection and transform.
     */
    protected boolean ready = false;

    public abstract float[] detectCorners(Context context, Bitmap bitmap);

    public abstract Bitmap applyTransform(Context context, Bitmap bitmap, float[] points);

}
