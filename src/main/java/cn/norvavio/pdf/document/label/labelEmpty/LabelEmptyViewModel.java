/*
 * Backs the empty-label sheet. onAddLabelClick clears the dragged flag and sets sheetState to the
 * hide code. After delayMillis it opens an input dialog for a new label name. The entered text is
 * added as a tag to the stored file through LabelManager. Any dismissal of the dialog, by OK,
 * cancel or otherwise, sets shouldHide, which the activity turns into an animated hide.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import app.dialog.InputAlertDialog;
import app.dialog.InputClickListener;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import app.label.LabelManager;

import cn.norvavio.pdf.document.R;

import com.google.android.material.textfield.TextInputLayout;

public class LabelEmptyViewModel extends AndroidViewModel {
    private final int delayMillis;
    private final String fileName;
    public ObservableBoolean shouldHide = new ObservableBoolean(false);
    /**
     * Starts at 4. The activity applies every later change to the bottom sheet with setState.
     */
    public ObservableInt sheetState = new ObservableInt(4);
    public boolean dragged = false;

    LabelEmptyViewModel(Application application, String name, int delayMillis) {
        super(application);
        this.fileName = name;
        this.delayMillis = delayMillis;
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // ObservableBoolean notifies only when the value changes, so only the first dismissal
        // reaches the activity's callback.
        this.shouldHide.set(true);
    }

    private void showLabelInputDialog(final View view) {
        final Context context = view.getContext();
        final Resources res = context.getResources();
        // The name is capped at 32 characters by the length filter.
        new InputAlertDialog(view.getContext()).setMessageRes(R.string.home_pdf_label_new).setInputWithHint(null, res.getString(R.string.home_pdf_label_add_input_hint)).setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)}).setInput(res.getString(android.R.string.ok), new InputClickListener() {
            @Override
            public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence s) {
                // The result callback is empty, so the outcome of addTag is not passed back to
                // this screen.
                LabelManager.addTag(context, LabelEmptyViewModel.this.fileName, s.toString(), result -> { }, false);
            }
        }, -1).setNegativeButton(android.R.string.cancel, null).setOnDismissListener(dialog -> onDialogDismiss(dialog)).show();
    }

    public void onAddLabelClick(final View view) {
        this.dragged = false;
        // 5 is the code the activity uses to hide the sheet. Changing it here runs the activity's
        // sheetState callback.
        this.sheetState.set(5);
        // Show the dialog once the sheet has had time to hide
        view.postDelayed(new Runnable() {
            public void run() {
                LabelEmptyViewModel.this.showLabelInputDialog(view);
            }
        }, (long) this.delayMillis);
    }
}
