package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator shown while a document or a page loads.
 */
public class PDFLoadProgress extends ProgressBar {

    public PDFLoadProgress(Context context) {
        this(context, null);
    }

    public PDFLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
