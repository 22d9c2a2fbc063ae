/*
 * Connects a host view to the Android input method framework. When the IME asks for a connection,
 * it fills in EditorInfo, returns a ComposingInputConnection bound to this object, and then keeps
 * selection and extracted text in sync with the IME. An EditState, created lazily in
 * onCreateInputConnection and dropped by clearConnectionState, holds the batch-edit depth, the
 * pending flags and the last extracted-text request. Selection updates are held back while the
 * depth is above zero and are sent when the outermost endBatchEdit brings it back to zero.
 * Subclasses supply the key listener, selection writes, the cursor offset and the three deletion
 * handlers that handleSelectionChange picks from.
 */
package app.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

/**
 * 提供输入法支持
 */
public abstract class AbstractInputConnection implements InputConnectionHost {

    /**
     * Static, so every instance shares it, and each onCreateInputConnection overwrites it with the
     * type detected for its own view.
     */
    protected static InputMethodType inputMethodType = InputMethodType.InputMethodType_unknown;
    protected EditState editState;
    EditorOptions options;
    /**
     * Stays TYPE_NULL until initEditor(true) copies it from the key listener; initEditor(false)
     * clears the listener but leaves this value as it was.
     */
    private int inputType = InputType.TYPE_NULL;
    private KeyListener keyListener;

    /**
     * 检索到输入法信息,为编辑器创建输入信息EditorInfo
     */
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {

        // Returning null means the view offers no input connection while the host is not ready.
        if (!isReady()) {
            return null;
        }

        inputMethodType = InputMethodType.getInputMethodType(getView());
        // State and options are created lazily, so the first connection after clearConnectionState
        // starts from fresh counters and flags.
        if (editState == null) {
            editState = new EditState();
        }
        if (options == null) {
            options = new EditorOptions();
        }

        editorInfo.inputType = inputType;
        editorInfo.imeOptions = options.imeOptions;
        // Only when the options carry no explicit action: Next is chosen if a view below can be
        // found by focus search, otherwise Done.
        if ((editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (getView().focusSearch(View.FOCUS_DOWN) != null) {
                editorInfo.imeOptions |= EditorInfo.IME_ACTION_NEXT;
            } else {
                editorInfo.imeOptions |= EditorInfo.IME_ACTION_DONE;
            }
            if (!isSingleLine()) {
                // 多行输入，默认是带一个回车的
                editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
        }

        // 多行文本输入不使用回车动作
        if ((editorInfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
            // The mask keeps only the class and multi-line bits, so only TYPE_CLASS_TEXT with
            // TYPE_TEXT_FLAG_MULTI_LINE matches; a number class or single-line text never matches.
            editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        // The connection must exist before initialCapsMode is set, because the caps mode is read
        // from it.
        InputConnection inputConnection = createInputConnection();

        // Every IME type except this one is barred from fullscreen and extract UI.
        if (!InputMethodType.InputMethodType_tswipepro.equals(inputMethodType)) {
            editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        // The initial selection is always reported as 0..0, whatever the editable's current
        // selection is.
        editorInfo.initialSelStart = 0;
        editorInfo.initialSelEnd = 0;
        editorInfo.initialCapsMode = inputConnection.getCursorCapsMode(inputType);

        return inputConnection;
    }

    /**
     * 初始化编辑选项,可编辑时创建按键监听并读取输入类型
     */
    public void initEditor(boolean editable) {
        // Options are rebuilt on each call; inputType changes only when editable, via the new
        // listener.
        options = new EditorOptions();
        if (editable) {
            inputType = (keyListener = createKeyListener()).getInputType();
        } else {
            keyListener = null;
        }
    }

    public boolean isBatchEditing() {
        return editState != null && editState.batchDepth > 0;
    }

    /**
     * 根据输入类型判断是否单行输入
     *
     * @return 是否是单行
     */
    public boolean isSingleLine() {
        // With no key listener the editor counts as multi-line, which makes
        // onCreateInputConnection add IME_FLAG_NO_ENTER_ACTION.
        if (keyListener == null) {
            return false;
        }

        int t = inputType;

        // For example, a text class with the email-address or email-subject variation gives true,
        // while plain text, or any non-text class such as a number, gives false.
        if ((t & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            t &= InputType.TYPE_MASK_VARIATION;
            return (t == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    || t == InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
        }
        return false;
    }


    /**
     * 不在批量编辑时向输入法更新文本和光标偏移
     */
    public void resyncIfIdle() {
        if (isBatchEditing()) {
            return;
        }

        notifyEditorChanged();
        sendSelectionUpdate();
    }

    /**
     * 有选择文本长度变化时,exec after changed
     */
    public void sendSelectionUpdate() {
        // Nothing is sent while a batch is open; endBatchEdit calls this again once the depth
        // returns to zero.
        if (editState == null || editState.batchDepth != 0)
            return;

        if (getView() == null)
            return;

        if (getEditableText() == null)
            return;

        int a = Selection.getSelectionStart(getEditableText());
        int b = Selection.getSelectionEnd(getEditableText());

        InputMethodManager imm = getInputMethodManager();
        if (imm == null)
            return;

        if (!imm.isActive(getView())) {
            return;
        }

        // When text or selection is pending, extracted text is tried first; updateSelection with
        // the composing span bounds is sent only when nothing was pending or that attempt returned
        // false.
        if (!editState.textPending && !editState.selectionPending ||
                !sendPendingExtractedText()) {
            int candStart = ComposingInputConnection.getComposingSpanStart(getEditableText());
            int candEnd = ComposingInputConnection.getComposingSpanEnd(getEditableText());
            imm.updateSelection(getView(), a, b, candStart, candEnd);
        }
    }

    /**
     * Hook that runs only when the outermost batch opens; onBatchEditFinished runs only when it
     * closes.
     */
    public void onBeginBatchEdit() {
    }

    public void onBatchEditFinished() {
    }

    /**
     * 开始批量编辑
     */
    @Override
    public void beginBatchEdit() {
        if (editState != null) {
            // Nested calls only increment the depth; the reset below runs on the 0→1 step alone.
            // If text is already pending, the range covers the whole text, otherwise -1 marks that
            // no range exists yet.
            editState.batchDepth++;
            if (editState.batchDepth == 1) {
                editState.changed = false;
                editState.partialDelta = 0;
                if (editState.textPending) {
                    editState.partialStart = 0;
                    editState.partialEnd = getEditableText().length();
                } else {
                    editState.partialStart = -1;
                    editState.partialEnd = -1;
                    editState.textPending = false;
                }
                onBeginBatchEdit();
            }
        }
    }

    /**
     * 结束批量编辑
     */
    @Override
    public void endBatchEdit() {
        if (editState != null) {
            // Finishing runs only when the depth reaches exactly zero, so inner endBatchEdit calls
            // send nothing.
            editState.batchDepth--;
            if (editState.batchDepth == 0) {
                finishBatchEdit(editState);
            }
        }
    }

    /**
     * The subclass hook runs first, so its changes are included in the selection update sent after
     * it.
     */
    private void finishBatchEdit(EditState editState) {
        onBatchEditFinished();
        sendSelectionUpdate();
    }

    /**
     * Until onCreateInputConnection runs again, isBatchEditing is false, sendSelectionUpdate does
     * nothing and onEditorAction ignores actions.
     */
    public void clearConnectionState() {
        editState = null;
        options = null;
    }

    @Override
    public final KeyListener getKeyListener() {
        return keyListener;
    }

    /**
     * 创建按键监听
     */
    public abstract KeyListener createKeyListener();

    public void clearKeyListener() {
        keyListener = null;
    }

    /**
     * Both pending flags are cleared before sending. The result is true only when a request is
     * stored, an InputMethodManager exists and filling succeeds. When only the selection changed
     * and no range exists (-1), the start becomes -2, so fillExtractedText sends empty text and
     * only the selection fields carry data.
     */
    boolean sendPendingExtractedText() {
        final EditState editState = this.editState;
        if (editState != null) {
            final boolean textPending = editState.textPending;
            if (textPending || editState.selectionPending) {
                editState.textPending = false;
                editState.selectionPending = false;
                ExtractedTextRequest request = editState.request;
                if (request != null) {
                    InputMethodManager imm = getInputMethodManager();
                    if (imm == null) {
                        return false;
                    }
                    if (editState.partialStart < 0 && !textPending)
                        editState.partialStart = -2;
                    if (fillExtractedText(request, editState.partialStart, editState.partialEnd,
                            editState.partialDelta, editState.extractedText)) {
                        imm.updateExtractedText(getView(), request.token, editState.extractedText);
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * 创建输入连接
     */
    public InputConnection createInputConnection() {
        // The connection receives this host; subclasses may override this to return another
        // connection type.
        return new ComposingInputConnection(this);
    }

    @Override
    public boolean handlePrivateCommand(String action, Bundle data) {
        return false;
    }

    /**
     * These IME callbacks return false or do nothing by default; subclasses override them to act.
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public boolean interceptComposing(CharSequence text) {
        return false;
    }

    @Override
    public boolean interceptCommit(CharSequence text) {
        return false;
    }

    @Override
    public void commitComposing(CharSequence text) {
    }

    /**
     * 处理编辑区状态变化,同步光标偏移位置
     *
     * @param oldSelStart 变化前光标起始偏移
     * @param oldSelEnd   变化前光标结束偏移
     * @param newSelStart 变化后光标起始偏移
     * @param newSelEnd   变化后光标结束偏移
     */
    @Override
    public boolean onSelectionChanged(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd) {
        // Deletion detection runs first; if a handler claims the change, the selection is not
        // touched.
        if (handleSelectionChange(oldSelStart, oldSelEnd, newSelStart, newSelEnd)) {
            return true;
        }

        // IME offsets are shifted by getCursorOffset into editable offsets, e.g. offset 10 and new
        // selection 2..5 give 12..15.
        int newStart = getCursorOffset() + newSelStart;
        int newEnd = getCursorOffset() + newSelEnd;

        //反向选择
        if (newSelStart > newSelEnd) {
            // For new 5..2 with offset 10, the range is set as 12..15, read back, and the span is
            // written with end before start so that the reversed direction is kept.
            setSelectionRange(newEnd, newStart);
            newStart = Selection.getSelectionStart(getEditableText());
            newEnd = Selection.getSelectionEnd(getEditableText());
            //将反向选区同步到Span
            SelectionSpans.setSelectionSpan(getEditableText(), newEnd, newStart);
            sendSelectionUpdate();
        } else {
            //往正向同步一次
            setSelectionRange(newStart, newEnd);
        }
        return true;
    }

    /**
     * Text passes through unchanged; subclasses may trim or replace it.
     */
    @Override
    public CharSequence filterTextBeforeCursor(int inputType, int maxLength, CharSequence text) {
        return text;
    }

    @Override
    public CharSequence filterTextAfterCursor(int inputType, int maxLength, CharSequence text) {
        return text;
    }

    @Override
    public boolean fillExtractedText(ExtractedTextRequest request, ExtractedText outText) {
        // A partial start of -1 asks for a full replace of the whole content.
        return fillExtractedText(request, -1, -1, -1, outText);
    }

    /**
     * 保存输入法的提取文本请求
     */
    @Override
    public void onExtractedTextRequested(ExtractedTextRequest request) {
        // The request is kept for sendPendingExtractedText and is dropped if no connection state
        // exists.
        if (editState != null)
            editState.request = request;
    }

    public abstract void notifyEditorChanged();

    /**
     * The mode depends on editPartialStart: -2 sends empty text with offsets 0, any other negative
     * value sends the whole content with offsets -1, and zero or more sends a partial range. The
     * partial range is first widened to cover every ParcelableSpan that overlaps it.
     */
    boolean fillExtractedText(ExtractedTextRequest request,
                              int editPartialStart, int editPartialEnd, int delta, ExtractedText outText) {
        final Editable content = getEditableText();
        if (content != null) {
            if (editPartialStart != -2) {
                final int N = content.length();
                int end = N;
                if (editPartialStart < 0) {
                    // Full replace.
                    outText.partialEndOffset = -1;
                    outText.partialStartOffset = -1;
                    editPartialStart = 0;

                } else {
                    // Figure out offsets to partial text.
                    Object[] spans = content.getSpans(editPartialStart,
                            editPartialEnd, ParcelableSpan.class);
                    int i = spans.length;
                    while (i > 0) {
                        i--;
                        int fs = content.getSpanStart(spans[i]);
                        if (fs < editPartialStart) {
                            editPartialStart = fs;
                        }
                        int fe = content.getSpanEnd(spans[i]);
                        if (fe > editPartialEnd) {
                            editPartialEnd = fe;
                        }
                    }
                    outText.partialStartOffset = editPartialStart;
                    outText.partialEndOffset = editPartialEnd;
                    // delta is the change in text length. For example, length 20, range 5..8, a
                    // span over 4..9 and delta 3 report offsets 4..9 and send text 4..12; a newEnd
                    // past N keeps end at N, and a negative one gives 0.
                    int newEnd = editPartialEnd + delta;

                    if (editPartialStart > N) {
                        editPartialStart = N;
                    } else if (editPartialStart < 0) {
                        editPartialStart = 0;
                    }
                    if (newEnd <= N) {
                        if (newEnd < 0) {
                            end = 0;
                        } else {
                            end = newEnd;
                        }
                    }
                }
                // With GET_TEXT_WITH_STYLES the subsequence keeps its spans; otherwise a plain
                // string is sent.
                if ((request.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0) {
                    outText.text = content.subSequence(editPartialStart, end);
                } else {
                    outText.text = TextUtils.substring(
                            content, editPartialStart, end);
                }

            } else {
                outText.text = "";
                outText.partialStartOffset = 0;
                outText.partialEndOffset = 0;
            }

            outText.flags = 0;
            //判断是否处于选择状态
            if (MetaKeyKeyListener.getMetaState(getEditableText(),
                    MetaKeyKeyListener.META_SELECTING) != 0) {
                outText.flags |= ExtractedText.FLAG_SELECTING;
            }

            // Selection offsets are relative to the start of the content, because the text always
            // starts at offset 0.
            outText.startOffset = 0;
            outText.selectionStart = Selection.getSelectionStart(content);
            outText.selectionEnd = Selection.getSelectionEnd(content);

            return true;
        }

        return false;
    }

    protected boolean handleSelectionChange(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd) {
        // delta is the selection length regardless of direction, and len is the whole text length.
        int delta = Math.abs(newSelEnd - newSelStart);
        int len = getEditableText().length();

        // An empty or partial selection checks for a cursor jump: to 0 with a changed start means
        // a start deletion, and to len with a changed end means an end deletion. For example, old
        // 4..4 and new 0..0 call handleStartDeletion.
        if (delta == 0 || delta != len) {
            return (oldSelStart != newSelStart && newSelStart == 0 && newSelEnd == 0) ?
                    handleStartDeletion() :
                    ((oldSelEnd != newSelEnd && newSelStart == len && newSelEnd == len) ? handleEndDeletion() : false);
        } else if ((oldSelStart >= newSelStart && oldSelEnd < newSelEnd)
                || (oldSelStart > newSelStart && oldSelEnd <= newSelEnd)) {
            return handleFullDeletion();
        } else {
            return false;
        }
    }

    @Override
    public void reportError() {
        // State is dropped before the restart, and restartInput makes the framework ask for a new
        // connection, which rebuilds the state.
        clearConnectionState();
        getInputMethodManager().restartInput(getView());
    }

    public InputMethodManager getInputMethodManager() {
        return SoftKeyboardUtil.getInputMethodManager(getView().getContext());
    }

    @Override
    public void onEditorAction(int editorAction) {
        // With no options, meaning no connection yet or one already cleared, editor actions are
        // ignored.
        if (options == null) {
            return;
        }
        if (editorAction == EditorInfo.IME_ACTION_NEXT) {
            // Next moves focus to the view below and throws if that view refuses it; Done hides
            // the soft keyboard; any other action does nothing.
            final View targetView = getView().focusSearch(View.FOCUS_DOWN);
            if (targetView != null) {
                if (!targetView.requestFocus(View.FOCUS_DOWN)) {
                    throw new IllegalStateException("focus search returned a view " +
                            "that wasn't able to take focus!");
                }
            }
        } else if (editorAction == EditorInfo.IME_ACTION_DONE) {
            SoftKeyboardUtil.hideSoftInput(getView());
        }
    }

    @Override
    public void onCompletion(CompletionInfo completionInfo) {
    }

    /**
     * onSelectionChanged calls this with start <= end.
     */
    public abstract void setSelectionRange(int start, int end);

    public abstract boolean handleFullDeletion();

    public abstract boolean handleStartDeletion();

    public abstract boolean handleEndDeletion();

    /**
     * Added to the IME's selection offsets to turn them into editable offsets.
     */
    public abstract int getCursorOffset();

    class EditorOptions {
        /**
         * IME_NULL leaves the action bits unspecified, so onCreateInputConnection picks Next or
         * Done.
         */
        int imeOptions = EditorInfo.IME_NULL;
    }

    public class EditState {
        public boolean selectionPending;
        /**
         * -1 means no changed range; -2 marks a selection-only update for fillExtractedText.
         */
        public int partialStart;
        public int partialEnd;
        public int partialDelta;
        public boolean changed;
        public boolean textPending;
        float[] cursorPosition = new float[2];
        /**
         * One ExtractedText is reused and refilled for every update sent to the IME.
         */
        final ExtractedText extractedText = new ExtractedText();
        ExtractedTextRequest request;
        /**
         * Nesting depth of beginBatchEdit calls; updates to the IME are held back while it is
         * above zero.
         */
        int batchDepth;
    }
}
