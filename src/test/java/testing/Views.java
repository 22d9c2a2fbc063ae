package testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding what a screen shows. */
public final class Views {
    private Views() {
    }

    /** The first shown view under view (itself included) whose text is the text; null when none is. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
