/*
 * Creates a dialog whose only content is a spinner on a transparent window. Instances come only
 * from the builder, which sets the context and whether the back key may cancel the dialog.
 */
package cn.norvavio.pdf.share.ui.widgets.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A borderless dialog with a spinner, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, boolean cancelable) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(cancelable);
        // A touch outside never dismisses it, even when it is cancelable.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private Context context;
        private boolean cancelable;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The context must be set before this call; cancelable defaults to false.
         */
        public LoadingDialog build() {
            return new LoadingDialog(context, cancelable);
        }
    }
}
