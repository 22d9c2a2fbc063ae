package ink.brush;

import android.graphics.RectF;

/**
 * An InkWriter that starts from an already set up document and bounds.
 */
public class BoundedInkWriter extends InkWriter {
	/**
	 * With inkDocument set, startStroke reuses this document instead of creating one. set() copies
	 * the rect's values.
	 */
	public BoundedInkWriter(final com.hp.hpl.inkml.Ink doc, final RectF bounds) {
		this.inkDocument = doc;
		this.bounds.set(bounds);
	}
}
