/*
 * Shows a title, a content text and up to two buttons, taking their texts from resource ids in the
 * arguments. A button click hands this dialog to the matching action. bindView fills each view
 * through setupTextView and reads the left and right action fields at that moment; a button whose
 * action is null gets no click handler. onSaveInstanceState marks the state that onCreate checks.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import app.databinding.TitleDialogBinding;

public class ExternalTipDialog extends BaseDialog<TitleDialogBinding> {

    private LeftTipAction leftAction;
    private RightTipAction rightAction;

    private TitleDialogBinding binding3;

    private void setupTextView(TextView textView, TipAction action, int resID) {
        // An id of zero, which getInt returns for a missing key, leaves the view's visibility and
        // text as the layout sets them.
        if (resID != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(resID);
        }
        if (action != null) {
            textView.setOnClickListener(v -> onActionClick(action, v));
        }
    }

    @Override
    public int getLayoutId() {
        setRetainInstance(true);
        return R.layout.dialog_external_backup_tip_layout;
    }

    @Override
    public void bindView(TitleDialogBinding binding) {
        binding3 = binding;
        Bundle arguments = getArguments();
        setupTextView(binding3.mTitle, null, arguments.getInt("title"));
        setupTextView(binding3.mContent, null, arguments.getInt("content"));
        setupTextView(binding3.mLeft, leftAction, arguments.getInt("left"));
        setupTextView(binding3.mRight, rightAction, arguments.getInt("right"));
    }

    public void onActionClick(TipAction action, View view) {
        action.perform(this);
    }

    interface TipAction {
        void perform(ExternalTipDialog dialog);
    }

    public interface LeftTipAction extends TipAction {

    }

    public interface RightTipAction extends TipAction {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A dialog restored from saved state is closed right away.
        if (savedInstanceState != null) {
            boolean bSaved = savedInstanceState.getBoolean(ExternalTipDialog.class.getSimpleName());
            if (bSaved) {
                this.dismiss();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always true, so the check in onCreate dismisses every instance restored from saved
        // state.
        outState.putBoolean(ExternalTipDialog.class.getSimpleName(), true);
        super.onSaveInstanceState(outState);
    }

}
