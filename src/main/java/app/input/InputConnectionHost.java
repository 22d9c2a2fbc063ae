package app.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public interface InputConnectionHost
{
	/**
	 * Called when reading text around the cursor throws.
	 */
	void reportError();
    /**
     * Sent when the attached input method invokes commitText(CharSequence, int).
     * @param commitText the committed text.
     * @return true if the InputConnection should stop its processing, false otherwise.
     */
	boolean interceptCommit(CharSequence commitText);
	/**
	 * Invoked with the attached InputConnection#beginBatchEdit().
	 */
	void beginBatchEdit();
    /**
     * @return true if the connection should pass edits on to this host.
     */
	boolean isActive();
	/**
	 * The connection ignores the result and always reports success.
	 */
	boolean handlePrivateCommand(String action, Bundle data);
    /**
     * Invoked first by the attached InputConnection#deleteSurroundingText(int, int).
     * @param pre the number of characters to delete before the cursor.
     * @param post the number of characters to delete after the cursor.
     * @return true if the host has handled the deletion and the InputConnection
     * should do nothing more.
     */
	boolean deleteSurroundingText(int pre, int post);
	boolean isReady();
	/**
	 * Invoked with the attached InputConnection#endBatchEdit().
	 */
	void endBatchEdit();
	/**
	 * Invoked by finishComposingText() with the last composing text when a
	 * composing span was finished.
	 * @param result the last composing text.
	 */
	void commitComposing(CharSequence result);
	/**
	 * May return null, in which case meta states are not cleared.
	 */
	KeyListener getKeyListener();
	/**
	 * Receives the base class's text, which may be null. Its result is returned to the input
	 * method.
	 */
	CharSequence filterTextAfterCursor(int n, int flags, CharSequence text);
	void onEditorAction(int id);
	void onCompletion(CompletionInfo info);
	/**
	 * Used by the constructor and for looking up the input method service, so it must be ready
	 * when the connection is built.
	 */
	View getView();
	/**
	 * Called only when a setSelection call changed the selection.
	 */
	boolean onSelectionChanged(int oldSelectionStart, int oldSelectionEnd, int newSelectionStart, int newSelectionEnd);
	/**
	 * May return null; the connection then treats the field as having no text.
	 */
	Editable getEditableText();
	/**
	 * Called inside a batch edit.
	 */
	boolean onContextMenu(int id);
    /**
     * Sent when the attached input method invokes setComposingText(CharSequence, int).
     * @param composingText the new composing text.
     * @return true if the InputConnection should stop its processing, false otherwise.
     */
	boolean interceptComposing(CharSequence composingText);
	CharSequence filterTextBeforeCursor(int n, int flags, CharSequence text);
	/**
	 * Sent when the attached InputConnection receives getExtractedText(ExtractedTextRequest, int).
	 * @param request the request of the input method.
	 * @param outText the text to fill.
	 * @return true if outText was filled and should be returned.
	 */
	boolean fillExtractedText(ExtractedTextRequest request, ExtractedText outText);
    /**
     * Sent when the attached InputConnection receives getExtractedText(ExtractedTextRequest, int)
     * with the monitor flag.
     * @param request the request of the input method.
     */
	void onExtractedTextRequested(ExtractedTextRequest request);
}
