/*
 * styleTextView has an empty body, so calling it leaves the given TextView unchanged.
 */
package ui.popup;

import android.widget.TextView;

public final class TextViewUtils {

    public static void styleTextView(TextView tvToolsMore) {

    }
}
