// Stand-in for the maker's AI runtime (com.norvavio.ai, not served; its downloaded detection model
// is not available): SCAN_DETECT finds the document as the box of pixels that stand out from the
// picture's border colour, and gives its corners (left-top, right-top, left-bottom, right-bottom)
// as fractions of the width and height, or null when nothing stands out.
package com.norvavio.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.norvavio.ai.persist.KAIPersistUtil;
import com.norvavio.ai.runner.Runner;
import com.norvavio.ai.runner.RunnerFactory;

public class AiAgent implements Runner<Bitmap, float[]> {
    private static final int STEP = 4;
    private static final int THRESHOLD = 60;

    private AiAgent() {
    }

    /** The stand-in logs nothing and talks to no model server, so these two settings change nothing. */
    public static void setDebugMode(boolean debug) {
    }

    public static void setTestServer(boolean test) {
    }

    public static void init(Context context, KAIConfigure configure) {
        KAIPersistUtil.setModelVersion(configure.modelVersion);
    }

    public static AiAgent build(Context context, RunnerFactory.AiFunc func) {
        return new AiAgent();
    }

    /** Runs the detection on a background thread and answers there. */
    public void process(final Bitmap bitmap, final ProcessResult<float[]> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result.onSuccess(syncProcess(bitmap));
                } catch (RuntimeException e) {
                    result.onError(String.valueOf(e.getMessage()));
                }
            }
        }, "ai-agent").start();
    }

    @Override
    public float[] syncProcess(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x += STEP) {
            for (int y : new int[]{0, h - 1}) {
                int c = bitmap.getPixel(x, y);
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y += STEP) {
            for (int x = 0; x < w; x += STEP) {
                int c = bitmap.getPixel(x, y);
                int d = Math.abs(Color.red(c) - br) + Math.abs(Color.green(c) - bg) + Math.abs(Color.blue(c) - bb);
                if (d > THRESHOLD) {
                    left = Math.min(left, x); right = Math.max(right, x);
                    top = Math.min(top, y); bottom = Math.max(bottom, y);
                }
            }
        }
        if (right <= left || bottom <= top) {
            return null;
        }
        float l = left / (float) w, t = top / (float) h, rr = right / (float) w, bo = bottom / (float) h;
        return new float[]{l, t, rr, t, l, bo, rr, bo};
    }
}
