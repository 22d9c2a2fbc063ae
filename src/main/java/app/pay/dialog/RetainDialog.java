/*
 * Dialog that places a caller-supplied view into the frame of the retain layout; setRetainView
 * must be called before initWidgets runs, since that is where the view is added.
 */
package app.pay.dialog;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.pay.R;

import app.binding2.FrameBaseBinding;
import app.dialog.BaseDialog;

public class RetainDialog extends BaseDialog<FrameBaseBinding> {

    private View retainView;

    public RetainDialog(Context context) {
        super(context, R.style.RetainDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_billing_retain_layout;
    }

    @Override
    protected void initWidgets() {
        binding.frameView.addView(retainView);
    }

    public void setRetainView(View v) {
        retainView = v;
    }
}
