/*
 * Finds document corners with a model runner that AiAgent builds for scan detection. It scales the
 * runner's output to bitmap pixels and hands the points to Scanner to straighten the page.
 */
package scan.detector;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.scan.Scanner;

import com.norvavio.ai.AiAgent;
import com.norvavio.ai.runner.Runner;
import com.norvavio.ai.runner.RunnerFactory;

import app.log.Logger;

public class AiAgentDetector extends ScanDetector {

    public static final String TAG = "e";

    public Runner<Bitmap, float[]> runner;

    /**
     * Builds lazily from the inherited context field. A failed build is printed and leaves runner
     * null, so the next call tries again.
     */
    private Runner<Bitmap, float[]> getRunner() {
        if (runner != null) {
            return runner;
        }

        try {
            runner = AiAgent.build(context, RunnerFactory.AiFunc.SCAN_DETECT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return runner;
    }

    @Override
    public float[] detectCorners(Context context, Bitmap bitmap) {
        Runner<Bitmap, float[]> activeRunner = getRunner();
        if (activeRunner == null) {
            return null;
        }
        float[] result = activeRunner.syncProcess(bitmap);

        // Fewer than eight values cannot give four x,y corners, so the result is discarded.
        if (result == null || result.length < 8) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Scales the array in place: even indices by width, odd ones by height. For example, 0.25
        // at index 0 on an 800-pixel-wide bitmap becomes 200.
        for (int i = 0; i < result.length; i++) {
            if (i % 2 == 0) {
                result[i] = result[i] * width;
            } else {
                result[i] = result[i] * height;
            }
        }

        return result;
    }

    @Override
    public Bitmap applyTransform(Context context, Bitmap bitmap, float[] points) {
        for (float point : points) {
            Logger.logDebug(TAG, "transform point : " + point);
        }
        // points needs at least eight entries, and the eighth is passed as an int.
        return Scanner.getInstance().transform(bitmap,
                points[0], points[1],
                points[2], points[3],
                points[4], points[5],
                points[6], (int) points[7]);
    }
}
