package app.highlight;

import android.view.View;

/**
 * One item of a flow of entries: its text, icon and corner badge (resource ids, -1 for none),
 * and the click that it handles.
 */
public abstract class HighlightView implements View.OnClickListener {

    /** String resource of the item's text. */
    public int startColor = -1;
    /** Drawable resource of the item's icon. */
    public int endColor = -1;
    /** Drawable resource of the corner badge. */
    public int blinkCount = -1;
    /** Whether the corner badge shows. */
    public boolean blinkEnabled;
    public boolean highlighted;

    /** Shows the item's view as selected while the item is highlighted. */
    public void toggleHighlight(View view) {
        view.setSelected(highlighted);
    }
}
