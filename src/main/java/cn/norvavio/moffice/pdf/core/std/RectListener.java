/*
 * Single-method callback that receives an index, a RectF of bounds and a runCompleted flag.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

public interface RectListener {
    void onRect(int index, RectF bounds, boolean runCompleted);
}
