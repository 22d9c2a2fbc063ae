/*
 * Drives the slide-up text panel used to insert new text at a point on a PDF page. showInputView
 * checks that an activity, a render view and a page under (x, y) all exist. On its first use it
 * binds a TextEditViewModel to the panel, then slides the panel up. When that animation ends, it
 * creates a TextEditor at the point, with undo recording paused, and hands it to the TEXT_EDITOR
 * overlay. hideInputView slides the panel away and, unless told to keep the editor, deletes and
 * disposes the overlay's editor. The two methods toggle the fragment's keyboard callback and the
 * font controls in opposite directions: while the panel is open, the callback is off and the font
 * controls are disabled.
 */
package editor.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import annotationsupport.AnnotationTaskQueue;
import app.context.ContextHolder;
import app.editor.ui.TextEditOverlay;
import app.editor2.TextEditorFragment;
import app.pdf.session.DocumentManager;
import app.pdf.textedit.PdfTextEditor;
import app.selection.core.PageViewUtils;
import app.selection.core.TextEditor;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.decor.ControlType;
import app.control.ControlRegistry;

import editor.font.FontAction.FontActionType;
import editor.font.FontViewModel;

import formfill.undo.UndoManager;

public final class TextInputHelper {

    /**
     * Stays null until the first showInputView call that passes all of its checks. Every method
     * that touches it guards against null.
     */
    private View editorView;
    private final TextEditorFragment fragment;
    /**
     * 70 dp in pixels, or 0 when the fragment has no context at construction. For example, at
     * density 3 this is 210 px.
     */
    private final int keyboardOffset;
    private final InsertCallback callback;

    public TextInputHelper(TextEditorFragment fragment, InsertCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        Context context = fragment.getContext();
        keyboardOffset = context == null ? 0 : DisplayUtil.dpToPxInt(context, 70);
    }

    /**
     * Returns true only when the panel was visible and the hide animation started, otherwise
     * false. The keyboard callback is re-enabled in both cases.
     */
    public boolean hideInputView(final boolean keepEditor) {
        fragment.setKeyboardCallbackEnabled(true);
        if (editorView != null && editorView.getVisibility() == View.VISIBLE) {
            // Over 300 ms, the panel slides down by its own height while fading from 1 to 0.7 to
            // 0.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(editorView, View.TRANSLATION_Y,
                    0f, editorView.getHeight());
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(editorView, View.ALPHA,
                    1f, 0.7f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(anim1, anim2);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    FontViewModel viewModel = fragment.getEditorViewModel();
                    viewModel.enabled.set(true);
                    // When the editor is not kept, its content is deleted, the change is signalled
                    // and it is disposed, in that order. The overlay then dismisses it.
                    if (!keepEditor) {
                        TextEditOverlay overlay = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
                        if (overlay != null) {
                            TextEditor editor = overlay.getEditor();
                            if (editor != null) {
                                editor.delete();
                                editor.onTextChanged();
                                editor.dispose();
                            }
                            overlay.dismissEditor();
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is hidden only after the animation ends, so the slide and fade
                    // stay visible.
                    editorView.setVisibility(View.GONE);
                }
            });
            animatorSet.setDuration(300);
            animatorSet.start();
            return true;
        }
        return false;
    }

    /**
     * Puts the spacer back to its natural height, with the pivot at its bottom edge.
     */
    public void resetSpaceScale() {
        if (editorView == null)
            return;
        View spaceView = editorView.findViewById(R.id.space_view);
        spaceView.setPivotY(spaceView.getHeight());
        spaceView.setScaleY(1f);
    }

    /**
     * The spacer's scale factor becomes offset plus the input layout's top on screen plus
     * keyboardOffset. With the pivot at the bottom, it grows upward. For example, offset 100, top
     * 600 and keyboardOffset 210 give scaleY 910.
     */
    public void updateSpaceScale(int offset) {
        if (editorView == null)
            return;
        View spaceView = editorView.findViewById(R.id.space_view);
        View layout = editorView.findViewById(R.id.input_layout);
        int[] ints = new int[2];
        layout.getLocationOnScreen(ints);
        spaceView.setPivotY(spaceView.getHeight());
        spaceView.setScaleY(offset + ints[1] + keyboardOffset);
    }

    /**
     * x and y are view coordinates on the render view. They are used to find the page and later to
     * place the new editor.
     */
    public void showInputView(final float x, final float y) {
        final Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ReaderComponent documentView = ReaderManager.getInstance().getComponent();
        if (documentView == null)
            return;
        PDFRenderView renderView = documentView.getRenderView();
        if (renderView == null)
            return;

        // A tap outside every page shows a toast and leaves the panel untouched.
        if (PageViewUtils.findPageAt(renderView, x, y) == null) {
            ToastUtil.show(fragment.getContext(), R.string.pdf_editor_insert_no_toast);
            return;
        }

        // Done only once. The panel's view model is created and registered as the edit text's text
        // watcher, and later calls reuse them.
        if (editorView == null) {
            fragment.getBinding().insertTextPanel.setViewModel
                    (new TextEditViewModel(
                            activity.getApplication(), fragment.getEditorViewModel(), callback));
            fragment.getBinding().insertTextPanel.editText.addTextChangedListener(
                    fragment.getBinding().insertTextPanel.getViewModel()
            );
            editorView = fragment.getBinding().insertTextPanel.getRoot();
        }

        if (editorView.getVisibility() != View.VISIBLE) {
            editorView.setVisibility(View.VISIBLE);
        }
        // The insertion point is updated on each call, even when the panel was already visible.
        fragment.getBinding().insertTextPanel.getViewModel().setPosition(x, y);
        // Night colours for the icon, background, text and cursor are applied only when the
        // annotation queue reports the special type.
        if (AnnotationTaskQueue.getInstance().isSpecialType()) {
            ReaderThemeManager.setImageTints(ContextCompat.getColor(renderView.getContext(), R.color.reader_icon_night_color), fragment.getBinding().insertTextPanel.icon);
            ReaderThemeManager.setBackgroundColors(ContextCompat.getColor(ContextHolder.getContext(), R.color.add_text_bg_night), fragment.getBinding().insertTextPanel.background);
            ReaderThemeManager.setTextColors(ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white), fragment.getBinding().insertTextPanel.editText);
            // setTextCursorDrawable exists only from Android 10 (API 29), so older versions keep
            // the default cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fragment.getBinding().insertTextPanel.editText.setTextCursorDrawable(
                        ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_editor_insert_cursor_night));
            }
        }
        // The slide starts from the panel's height, or from the display height when the panel has
        // not been measured yet (height 0).
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(editorView, View.TRANSLATION_Y,
                editorView.getHeight() <= 0 ?
                        DisplayUtil.getDisplayHeight(activity) :
                        editorView.getHeight(),
                0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(editorView, View.ALPHA,
                0f, 0.7f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start of the slide, the panel is shown, any previous text is cleared and
                // the soft keyboard is raised.
                fragment.setKeyboardCallbackEnabled(false);
                editorView.setVisibility(View.VISIBLE);
                fragment.getBinding().insertTextPanel.editText.setText("");
                SoftKeyboardUtil.showSoftInput(fragment.getBinding().insertTextPanel.editText);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FontViewModel viewModel = fragment.getEditorViewModel();
                viewModel.enabled.set(false);

                // An editor is created only for a loaded, valid document.
                PDFDocument pdf = DocumentManager.getInstance().getDocument();
                if (pdf != null && pdf.isValid()) {
                    pdf.setDocStatus(2);
                    // Recording is paused so that creating and styling the editor add no undo
                    // steps, and it is resumed afterwards.
                    UndoManager.getInstance().setRecording(false);
                    TextEditor editor = PdfTextEditor.create(x, y);
                    if (editor != null) {
                        TextEditOverlay overlay = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
                        if (overlay != null) {
                            FontViewModel editorViewModel = fragment.getEditorViewModel();

                            // Uses the font view model's size when it has one, otherwise the value
                            // of editor.getRotation(). The editor's line count is passed back in.
                            editor.applyStyle(
                                    editorViewModel.fontSize.getValue() == null ?
                                            editor.getRotation() :
                                            editorViewModel.fontSize.getValue(),
                                    editor.getLineCount(),
                                    "", false);
                            // All four style flags are cleared by their enum ordinal, so each new
                            // editor starts as plain text.
                            editor.setStyleFlag(FontActionType.BOLD.ordinal(), false);
                            editor.setStyleFlag(FontActionType.ITALIC.ordinal(), false);
                            editor.setStyleFlag(FontActionType.UNDERLINE.ordinal(), false);
                            editor.setStyleFlag(FontActionType.DEL_LINE.ordinal(), false);
                            overlay.setEditor(editor);
                        }
                    }
                    UndoManager.getInstance().setRecording(true);
                }
            }
        });
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Passed into TextEditViewModel; this class never calls it itself.
     */
    public interface InsertCallback {
        void onTextInsert(TextEditor editor, float x, float y);
    }
}
