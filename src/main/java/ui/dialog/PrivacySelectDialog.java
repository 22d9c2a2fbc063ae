/*
 * A two-choice dialog on a transparent window. Tapping firstText calls the listener's onAgree, and
 * tapping secondText calls onDisagree. The click handlers do not dismiss the dialog, so closing it
 * after a choice is left to the listener or the caller.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.norvavio.pdf.share.R;

import app.databinding3.TextPairBinding;

import app.dialog.BaseDialog;

import java.util.Objects;

public class PrivacySelectDialog extends BaseDialog<TextPairBinding> {

    private PrivacyDialogListener listener;

    public PrivacySelectDialog(Context context, PrivacyDialogListener listener) {
        super(context, R.style.PDFCommonDialogStyle);

        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));

        this.listener = listener;
    }

    private void onAgreeClick(View view) {
        listener.onAgree();
    }

    private void onDisagreeClick(View view) {
        listener.onDisagree();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_select_dialog;
    }

    @Override
    protected void initWidgets() {
        binding.firstText.setOnClickListener(v -> onAgreeClick(v));
        binding.secondText.setOnClickListener(v -> onDisagreeClick(v));
    }
}
