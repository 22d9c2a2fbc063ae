/*
 * Shows a dialog that lists complaint reasons as radio buttons above a free-text box. On a valid
 * submit it fills the given ComplaintModel, reports it, records its cid as shielded from the
 * current time, tells the listener and dismisses. onCreate inflates the layout, looks up the views
 * and builds the options, and every other method reads those views, so none may run before the
 * dialog is created. The last option needs non-blank text. The submit button's alpha mirrors
 * whether the form is complete, and submit repeats the same checks itself.
 */
package galbeno;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.common.util.AppGlobal;
import com.mopub.nativeads.KsoAdReport;
import com.norvavio.overseaad.R;

import java.util.List;

public class ComplaintDialog extends Dialog{


    /**
     * onCommit follows a successful submit and onCancel follows a cancel. A null listener is
     * simply skipped.
     */
    public interface ComplaintListener {
        void onCommit();

        void onCancel();
    }

    private RadioGroup radioGroup;
    private EditText problemEdit;
    private TextView lengthText;
    private Button submitButton;

    /**
     * Maps each generated option view id to its reason key, which submit stores in the model.
     */
    private final SparseArray<String> reasonLabels = new SparseArray<>();
    private final ComplaintModel model;
    private final ComplaintListener listener ;
    /**
     * View id of the last option, the one that requires text. It stays -1 until options are added,
     * which is also the value RadioGroup reports when nothing is checked.
     */
    private int otherOptionId = -1;

    public ComplaintDialog(final Context context, final ComplaintModel model,final ComplaintListener listener) {
        super(context);
        this.model = model;
        this.listener = listener;
    }


    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * A checked id of -1 means no reason is chosen. The success toast is shown before reporting.
     * With a null model nothing is reported or shielded, but the listener still gets onCommit. The
     * comment saved is the trimmed text.
     */
    private void submit() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            Toast.makeText(AppGlobal.getContext(), R.string.ad_complaint_choose_reason, Toast.LENGTH_SHORT).show();
            return;
        }

        String problem = problemEdit.getText().toString().trim();
        RadioButton rb = radioGroup.findViewById(checkedId);
        if (rb != null && rb.getId() == otherOptionId && TextUtils.isEmpty(problem)) {
            Toast.makeText(AppGlobal.getContext(), R.string.ad_complaint_problem_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(AppGlobal.getContext(), R.string.ad_complaint_submit_success, Toast.LENGTH_SHORT).show();
        if (model != null) {
            model.reason = reasonLabels.get(checkedId);
            model.comment = problem;
            KsoAdReport.reportGalbeNo(model);
            ComplaintShieldUtil.addShieldItem(model.cid,System.currentTimeMillis());
        }

        if (listener != null) {
            listener.onCommit();
        }

        dismiss();
    }

    /**
     * Inflates against radioGroup without attaching, so the group's layout params apply. Each
     * button gets a generated unique id so the group can track which one is checked.
     */
    private RadioButton createOptionButton(final int label) {
        final RadioButton button = (RadioButton) LayoutInflater.from(AppGlobal.getContext()).inflate(R.layout.public_ad_complaint_option_item, radioGroup, false);
        button.setText(AppGlobal.getContext().getString(label));
        button.setId(View.generateViewId());
        return button;
    }

    /**
     * Options are added in getDefaultOptions order, and position alone marks the text-requiring
     * option as the one at index size - 1. With four options, the fourth becomes otherOptionId.
     * With an empty list, otherOptionId stays -1.
     */
    private void addReasonOptions() {
        List<ComplaintReason> options = ComplaintReason.getDefaultOptions();
        int size = options.size();
        for (int i = 0; i < size; i++) {
            final ComplaintReason reason = options.get(i);
            final View option = createOptionButton(reason.labelResId);
            radioGroup.addView(option);
            reasonLabels.put(option.getId(), reason.reasonKey);
            if (i == size - 1) {
                otherOptionId = option.getId();
            }
        }
    }

    public static void show2(Context context,final ComplaintModel complaintModel, final ComplaintListener listener) {
            final ComplaintDialog dialog = new ComplaintDialog(context,complaintModel,listener);
            dialog.show();
    }

    /**
     * Only dims the button to 0.5 alpha; it stays clickable. Full alpha needs a checked option
     * other than the last, or the last option with non-blank text. For example, text of "  " keeps
     * the button dimmed.
     */
    protected void updateSubmitButton() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            submitButton.setAlpha(0.5f);
            return;
        }

        RadioButton rb = radioGroup.findViewById(checkedId);
        if (rb != null && rb.getId() != otherOptionId) {
            submitButton.setAlpha(1.0f);
            return;
        }

        String problem = problemEdit.getText().toString().trim();
        if (TextUtils.isEmpty(problem)) {
            submitButton.setAlpha(0.5f);
            return;
        }
        submitButton.setAlpha(1.0f);
    }

    /**
     * Counts the untrimmed length against a fixed 100 shown as text, so "ab " shows "3/100".
     */
    protected void updateLengthText() {
        int len = problemEdit.getText().length();
        String text = len + "/100";
        lengthText.setText(text);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_oversea_ad_complaint_view);
        String title = getContext().getString(R.string.ad_complaint_title);
        setTitle(title);
        radioGroup = findViewById(R.id.rg_options);
        problemEdit = findViewById(R.id.et_problem);
        lengthText = findViewById(R.id.tv_text_length);
        submitButton = findViewById(R.id.btn_summit);
        // The options must exist before the first updates run. Those updates then show "0/100" and
        // a dimmed button.
        addReasonOptions();
        updateLengthText();
        updateSubmitButton();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateSubmitButton();
            }
        });
        problemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                updateLengthText();
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submit();
            }
        });

        // The dismiss() at the end of submit does not invoke this listener, so a commit is not
        // also reported as a cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                notifyCancel();
            }
        });
    }

}
