/*
 * Backs the fill toolbar with observable flags for the tool buttons, undo and redo availability,
 * and the sign tick. Each tool click toggles its own flag so at most one tool is on. It also
 * caches an index and a tool kind with FillEditManager and reports the click, tagged fill or sign
 * according to signMode. The constructor registers a history listener that keeps canUndo and
 * canRedo in step with FillEditManager. The date tool opens an input dialog; its text is stored as
 * a text record and inserted as a fill item at that record's rectangle.
 */
package cn.norvavio.pdf.editor.shell.fill;

import app.dialog.DialogFactory;
import app.dialog.InputClickListener;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import annotation.FillItem;
import annotationsupport.AnnotationTaskQueue;
import app.editor.EditorLauncher;
import app.fill.FillEditManager;
import app.shell.ReaderThemeManager;
import app.textrender.TextElement;
import app.textrender.TextRecordStore;
import app.undo.Command;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.fill.sign.SignatureInserter;
import cn.norvavio.pdf.share.util.DateUtils2;

import com.google.android.material.textfield.TextInputLayout;

import com.alibaba.android.arouter.launcher.ARouter;

public class FillViewModel extends AndroidViewModel {
    public ObservableBoolean typeWriteSelected = new ObservableBoolean(false);
    public ObservableBoolean tickSelected = new ObservableBoolean(false);
    public ObservableBoolean crossSelected = new ObservableBoolean(false);
    public ObservableBoolean circleSelected = new ObservableBoolean(false);
    public ObservableBoolean squareSelected = new ObservableBoolean(false);
    public ObservableBoolean lineSelected = new ObservableBoolean(false);
    public ObservableBoolean canUndo = new ObservableBoolean(false);
    public ObservableBoolean canRedo = new ObservableBoolean(false);
    /**
     * Holds the last toggled flag; it starts as a private placeholder so the first toggle clears
     * no tool.
     */
    private ObservableBoolean selectedState = new ObservableBoolean(false);
    public ObservableBoolean fillEnabled = new ObservableBoolean(true);
    public ObservableBoolean signTicked = new ObservableBoolean(false);
    private boolean signMode = false;

    public FillViewModel(Application application) {
        super(application);
        // Read once at construction; later changes to the queue's type are not reflected.
        signTicked.set(AnnotationTaskQueue.getInstance().isSpecialType());
        observeState();
    }

    private void observeState() {
        FillEditManager.getInstance().setHistoryListener(this::onStateChanged);
    }

    /**
     * Both arguments are ignored; the flags are re-read from FillEditManager on every history
     * change.
     */
    private void onStateChanged(boolean canUndo, Command command) {
        refreshStates();
    }

    private void refreshStates() {
        canUndo.set(FillEditManager.getInstance().canUndo());
        canRedo.set(FillEditManager.getInstance().canRedo());
    }

    public void onWriteDateClick(View view) {
        showWriteDateDialog(view);
    }

    /**
     * Each shape tool caches its own index with the "check" kind; the text tool uses 0 with
     * "typeWrite".
     */
    public void onCircleClick(View view) {
        toggleSelection(circleSelected);
        FillEditManager.getInstance().cachePage(4, "check");
        reportClick("fill_circle");
    }

    public void onCrossClick(View view) {
        toggleSelection(crossSelected);
        FillEditManager.getInstance().cachePage(2, "check");
        reportClick("fill_cross");
    }

    public void onLineClick(View view) {
        toggleSelection(lineSelected);
        FillEditManager.getInstance().cachePage(5, "check");
        reportClick("fill_line");
    }

    public void onUndoClick(View view) {
        reportClick("undo");
        FillEditManager.getInstance().undo();
    }

    public void onRedoClick(View view) {
        reportClick("redo");
        FillEditManager.getInstance().resetUndo();
    }

    public void onSquareClick(View view) {
        toggleSelection(squareSelected);
        FillEditManager.getInstance().cachePage(3, "check");
        reportClick("fill_square");
    }

    public void setSignMode(boolean signMode) {
        this.signMode = signMode;
    }

    /**
     * Opens the signature activity without the exit_component extra that FillSignController passes
     * in sign mode.
     */
    public void onSignClick(View view) {
        reportClick("fill_sign");
        ARouter.getInstance().build("/editor/fill/signActivity")
                .withTransition(R.anim.activity_bottom_enter,
                        R.anim.activity_bottom_exit).navigation();
    }

    public void onTextClick(View view) {
        toggleSelection(typeWriteSelected);
        FillEditManager.getInstance().cachePage(0, "typeWrite");
        reportClick("fill_text");
    }

    public void onTickClick(View view) {
        toggleSelection(tickSelected);
        FillEditManager.getInstance().cachePage(1, "check");
        reportClick("fill_tick");
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void reportClick(String key) {
        EditorLauncher.getInstance().reportDocumentOpen(key, "click", "",
                signMode ? "sign" : "fill", "edit");
    }

    /**
     * The dialog cannot be cancelled by touching outside it. It is prefilled with the current date
     * and caps input at 32 characters through the length filter.
     */
    private void showWriteDateDialog(View view) {
        DialogFactory.createWithOptions(view.getContext(),
                view.getContext().getString(R.string.write_current_date), "", -1).getBuilder()
            .setCancelable(false)
            .setSingleLineInput(DateUtils2.getCurrentDateString(), true)
            .setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color))
            .setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color))
            .setInput(view.getContext().getString(android.R.string.ok), new InputClickListener() {
                @Override
                public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence input) {
                    // Whitespace-only input returns without dismissing, so the dialog stays open
                    // for another try.
                    if (TextUtils.isEmpty(input.toString().trim())) {
                        return;
                    }
                    TextRecordStore.getInstance().saveRecord(input.toString(), System.currentTimeMillis());

                    // The store's current record is read back after saving, and its rectangle
                    // fixes where the text is placed.
                    TextElement record = TextRecordStore.getInstance().getRecord();
                    SignatureInserter.insertSignatures(new FillItem(record),
                            new RectF(record.rectLeft, record.rectTop, record.rectRight, record.rectBottom));

                    dialog.dismiss();
                }
            }, -1)
            .setNegativeButton(android.R.string.cancel, FillViewModel::dismissDialog)
            .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
            .show();
    }

    /**
     * Example: with tick on, a cross click turns tick off and cross on. A second cross click finds
     * cross already tracked, so it only flips cross off and leaves every tool off.
     */
    private void toggleSelection(ObservableBoolean selected) {
        if (selectedState != null && selectedState != selected) {
            selectedState.set(false);
        }
        selected.set(!selected.get());
        selectedState = selected;
    }
}
