package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the loading screen and of saves: a horizontal bar over 0..100.
 */
public class AnnotationHolder extends ProgressDialog {

    public AnnotationHolder(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }
}
