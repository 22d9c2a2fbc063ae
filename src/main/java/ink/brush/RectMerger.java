/*
 * Merges two rectangles. A null second rectangle returns the first; a null first rectangle, or one
 * with zero width and height, gives a copy of the second. Otherwise the first is grown in place
 * and returned.
 */
package ink.brush;

import android.graphics.RectF;

public final class RectMerger {

	public static RectF union(RectF src, RectF dst) {
		if (dst == null) {
			return src;
		}
		if (src == null || src.width() == 0 && src.height() == 0) {
			return new RectF(dst);
		}
		if (dst.left < src.left) {
			src.left = dst.left;
		}
		if (dst.top < src.top) {
			src.top = dst.top;
		}
		if (dst.right > src.right) {
			src.right = dst.right;
		}
		if (dst.bottom > src.bottom) {
			src.bottom = dst.bottom;
		}
		return src;
	}
}
