// Stand-in for the maker's native document scanner library (not served): its perspective crop,
// done by the KAICvCore stand-in.
package cn.norvavio.scan;

import android.graphics.Bitmap;

import com.norvavio.ai.cvexport.KAICvCore;

public final class Scanner {
    private static final Scanner INSTANCE = new Scanner();

    public static Scanner getInstance() {
        return INSTANCE;
    }

    /** Corners in the order left-top, right-top, left-bottom, right-bottom. */
    public Bitmap transform(Bitmap bitmap, float ltX, float ltY, float rtX, float rtY, float lbX, float lbY,
            float rbX, int rbY) {
        return KAICvCore.geTransformed(bitmap, new float[]{ltX, ltY, rtX, rtY, lbX, lbY, rbX, rbY});
    }
}
