/*
 * Shows a full-screen dialog for writing an annotation's note text. It can edit an existing
 * annotation, reply to it when mode is 1, or insert a new popup-text note when the annotation is
 * null. initWidgets fills a SearchBarViewModel, putting the title in its query and the text in its
 * hint. It then wires the view model's callbacks to save, delete and discard. Saving hands the
 * mode and the hint text to the OnSaveListener set by the caller, while deleting goes through
 * AnnotationUtil by page and id. onCreate and dismiss set and then reset the window's soft input
 * mode around the keyboard.
 */
package annotation.ui;

import app.dialog.BaseDialog;
import app.dialog.InputAlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;

import app.toolbar.binding.EditTextPanelBinding;
import annotationsupport.AnnotationTaskQueue;
import app.analytics.Analytics;
import app.pdf.annotation2.AnnotationItem;
import annotation.ui2.AnnotationUtil;
import app.shell.ReaderThemeManager;

public class AnnotationEditDialog extends BaseDialog<EditTextPanelBinding> {

    /**
     * Annotation being edited or replied to; null means a new note, which changes the title and
     * the delete and logging behaviour.
     */
    private AnnotationItem annotation;

    private SearchBarViewModel noteEditor;

    private int selectedIndex = -1;
    /**
     * Passed back unchanged as the type argument of onSave; any value other than 1 pre-fills the
     * field with the existing contents.
     */
    private int mode;

    public AnnotationEditDialog(Context context, AnnotationItem annotation, int mode) {
        super(context, R.style.AnnotationDialogStyle);
        this.annotation = annotation;
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_annotation_info_edit_dialog;
    }

    @Override
    protected void initWidgets() {
        final EditText inputField = binding.inputField;

        // Created on each call and read by the callbacks below, which take its hint as the note
        // text to save or check.
        noteEditor = new SearchBarViewModel(getOwnerActivity());

        // Window colours are themed only when the task queue reports the special type; otherwise
        // the layout's own colours stay.
        if (AnnotationTaskQueue.getInstance().isSpecialType()) {

            applyTheme();
        }
        if (annotation != null) {
            // mode 1 is a reply: start with an empty input
            if (mode != 1) {
                // The hint and the field both start with the current contents and the cursor goes
                // to the end; null contents give cursor position 0.
                final String contents = annotation.getContents();
                noteEditor.hint.set(contents);

                inputField.setText(contents);
                inputField.setSelection(null == contents ? 0 : contents.length());
            }
        }

        // Title example: a null annotation gets the insert string followed by the popup-text
        // string; mode 1 on a Highlight gets the reply string followed by the highlight label.
        if (annotation == null) {
            noteEditor.query.set(getStringById(R.string.pdf_annotation_insert) + getStringById(R.string.pdf_annotation_popup_text));
        } else {
            String tileStr = mode == 1 ? getStringById(R.string.pdf_annotation_reply) : getStringById(R.string.pdf_annotation_edit);

            noteEditor.query.set(tileStr + getTypeLabel(annotation));
        }
        binding.setViewModel(noteEditor);
        binding.leftLabel.setVisibility(selectedIndex == -1 ? View.GONE : View.VISIBLE);
        noteEditor.setListener(new SearchBarViewModel.SearchBarListener() {
            @Override
            public void dismissed() {
                // Saving and closing happen only when a listener is set; the save event is logged
                // either way.
                if (saveListener != null) {
                    saveListener.onSave(mode, noteEditor.hint.get());
                    dismiss();
                }
                logNoteAction(false);
            }

            @Override
            public void submitted() {
                // Submitting asks to confirm deletion instead of saving.
                confirmDelete();
            }

            @Override
            public boolean onBackPressed() {
                // Returns true so the back press is consumed here; the dialog closes only through
                // confirmDiscard.
                confirmDiscard();
                return true;
            }
        });

        // Focus and the soft keyboard are requested 300 ms later, after the dialog window has had
        // time to show.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocus();
                SoftKeyboardUtil.showSoftInput(inputField);
            }
        }, 300);

    }

    /**
     * Tints the clear icon, the right label, the input row, its container and the input text from
     * the reader theme; the row and container share one background colour.
     */
    private void applyTheme() {
        int textColor = R.styleable.reader_window_text_color;
        int magicColor = R.styleable.reader_window_background_color;
        ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color), binding.clearIcon);
        ReaderThemeManager.setTextColors(ReaderThemeManager.getColor(textColor), binding.rightLabel);

        View rv = binding.inputRow;
        rv.setBackgroundColor(ReaderThemeManager.getColor(magicColor));

        binding.inputContainer.setBackgroundColor(ReaderThemeManager.getColor(magicColor));
        binding.inputField.setTextColor(ReaderThemeManager.getColor(textColor));


    }

    private String getStringById(int stringId) {
        return getContext().getString(stringId);
    }

    /**
     * Maps the annotation type to a label string; a Text annotation that is itself a reply is
     * labelled as a reply rather than as popup text.
     */
    private String getTypeLabel(AnnotationItem annotation) {
        int typeStringId = 0;

        switch (annotation.getType()) {
            case Underline:
                typeStringId = R.string.pdf_annotation_underline;
                break;
            case Highlight:
                typeStringId = R.string.pdf_annotation_highlight;
                break;
            case Text:
                typeStringId = annotation.isReply() ? R.string.pdf_annotation_reply : R.string.pdf_annotation_popup_text;
                break;
            case Ink:
                typeStringId = R.string.pdf_annotation_ink;
                break;
            case StrikeOut:
                typeStringId = R.string.pdf_annotation_strikeout;
                break;
            case TypeWriter:
                typeStringId = R.string.pdf_annotation_typewriter;
                break;
        }

        return getStringById(typeStringId);
    }

    /**
     * Receives saved text; without it the dismissed callback neither saves nor closes the dialog.
     */
    private OnSaveListener saveListener;

    public void setSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Asks before abandoning the input. In reply mode, empty or null text closes straight away
     * with no prompt and no logging. In every other mode the prompt always appears, even when
     * nothing changed.
     */
    private void confirmDiscard() {
        // check if the user has typed anything
        if (mode == 1) {
            String text = noteEditor.hint.get();
            if (text == null || text.isEmpty()) {
                dismiss();
                return;
            }
        }

        // Cancel only closes the prompt; the back button closes the prompt and this dialog and
        // logs a cancelled note.
        new InputAlertDialog(getContext())
                .setMessageRes(R.string.pdf_annotation_quite_tip)
                .setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color))
                .setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color))
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton2(R.string.public_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        dismiss();
                        logNoteAction(true);
                    }
                }).show();

    }

    /**
     * Shows a delete prompt themed like the discard prompt; cancel leaves both the annotation and
     * this dialog untouched.
     */
    private void confirmDelete() {

        new InputAlertDialog(getContext())
                .setMessageRes(R.string.pdf_annotation_delete_tip)
                .setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color))
                .setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color))
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton2(R.string.public_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removes the annotation, if any, by page and id, then closes both dialogs.
                        if (annotation != null) {
                            AnnotationUtil.removeAnnotation(annotation.getPage(), annotation.getAnnotationId());
                        }
                        dialogInterface.dismiss();
                        AnnotationEditDialog.this.dismiss();
                    }
                }).show();

    }

    /**
     * Resets the soft input mode set in onCreate to 0 and hides the keyboard from the input field
     * before the base class closes the dialog.
     */
    @Override
    public void dismiss() {
        getWindow().setSoftInputMode(0);
        SoftKeyboardUtil.hideSoftInput(binding.inputField);
        super.dismiss();
    }

    /**
     * Receives the dialog mode as type and the view model's hint text as content.
     */
    public interface OnSaveListener {
        void onSave(int type, String content);
    }

    /**
     * isCancel is true from the discard prompt's back button and false from the dismissed
     * callback.
     */
    private void logNoteAction(boolean isCancel) {
        // only new notes are tracked
        if (annotation == null) {
            if (isCancel) {
                Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_cancelnote);
            } else {
                Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_savenote);
            }
        }
    }

    /**
     * Resize-on-keyboard is set before super.onCreate builds the content, then the window is
     * stretched to match its parent in both directions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }
}
