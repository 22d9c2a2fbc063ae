package app.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

// /////////////////////////////////////////////////////////////////////////
// keyboard connection interaction.
public class ComposingInputConnection extends BaseInputConnection
{
	private InputConnectionHost host;
	private CharSequence composingText;
	/**
	 * One marker object is shared by every connection and marks the composing region. As a
	 * NoCopySpan it is not carried along when the text is copied.
	 */
	static ComposingSpan composingSpan = new ComposingSpan();

	public ComposingInputConnection(InputConnectionHost h)
	{
		// The second argument is the fullEditor flag. The base class therefore treats the view as
		// a full text editor.
		super(h.getView(), true);
		host = h;
	}

	private boolean isConnected()
	{
		return host.isActive();
	}

	// place the cursor relative to the start of the new text.
	private void placeCursor(int start, int end, int delta)
	{
		// only for a collapsed range and a cursor position at or before the start.
		if (delta > 0 || start != end)
			return;

		Editable e = getEditable();

		// The cursor is set relative to the original start. For example, start 5 and delta -2 give
		// 3. The result is clamped to [0, length - 1], so an empty field gives 0.
		int offset = start + delta;
		if (offset >= e.length())
			offset = e.length() - 1;
		if (offset < 0)
			offset = 0;
		Selection.setSelection(e, offset, offset);
	}

	/**
	 * Compares character content only, so spans and the concrete CharSequence type do not matter.
	 */
	static boolean sameText(CharSequence a, CharSequence b)
	{
		return a.toString().equals(b.toString());
	}

	/**
	 * Marker type with no state. Only its identity is used to find the composing span.
	 */
	static class ComposingSpan implements NoCopySpan
	{
	}

	private static boolean hasComposingSpan(Editable pEditable)
	{
		if (pEditable == null)
		{
			return false;
		}

		int composingStart = getComposingSpanStart(pEditable);
		int composingEnd = getComposingSpanEnd(pEditable);

		// getSpanStart and getSpanEnd return -1 when the span is not attached.
		return (composingStart != -1 && composingEnd != -1);
	}

	public static int getComposingSpanEnd(Spannable pEditable)
	{
		return pEditable.getSpanEnd(composingSpan);
	}

	public static int getComposingSpanStart(Spannable pEditable)
	{
		return pEditable.getSpanStart(composingSpan);
	}

	/**
	 * Trims newText against the text already in the range and may narrow the range. For example,
	 * range "ab" with new text "abc" leaves only "c" to insert at the range end. Range "abcd" with
	 * new text "ab" becomes a delete of "cd".
	 */
	private CharSequence removeOverlap(Range range, CharSequence newText)
	{
		CharSequence seq = newText;
		if (seq.length() <= 0)
			return seq;

		Editable editable = getEditable();

		// otherwise text wil be deleted and then re-added.
		// this causes the text in the field to be temporarily
		// empty.
		final int start = range.start;
		final int end = range.end;

		// nothing to compare against without a non-empty range.
		if (end <= start)
			return seq;

		// how many characters do we have to play with?
		int rangeLength = end - start;
		// The three branches compare the new text with the range text by length: longer, shorter,
		// or equal.
		int fixLength = seq.length();
		if (fixLength > rangeLength)
		{
			CharSequence insertSegment = editable.subSequence(start, end);
			if (sameText(insertSegment, seq.subSequence(0, rangeLength)))
			{
				// the range text is a prefix of the new text, so only the
				// rest of the new text is inserted.
				seq = seq.subSequence(rangeLength, fixLength);
				// set the range to the end of the token.
				range.set(end, end);
			}

		}
		else if (fixLength < rangeLength)
		{
			// the new text is shorter than the range.
			// check whether the range starts with it.
			CharSequence endSegment = editable.subSequence(start, end);
			if (endSegment.length() < fixLength)
				return seq;
			// reset this to fixlength.
			endSegment = endSegment.subSequence(0, fixLength);

			if (sameText(endSegment, seq))
			{
				// keep the matching text and remove only the rest of the range.
				range.set(end - (rangeLength - fixLength), end);
				// Nothing is inserted; the caller only deletes the narrowed range.
				seq = "";
			}
		}
		else if (rangeLength == fixLength)
		{
			// the range already holds the new text.
			if (sameText(editable.subSequence(start, end), seq))
			{
				// Equal text needs no edit, so only the cursor moves to the end.
				Selection.setSelection(editable, end);
				range.set(end, end);
				seq = "";
			}
		}

		return seq;
	}

	/**
	 * Deletes around the selection, widened to cover the composing span if there is one. Returns
	 * false when it does not handle the request.
	 */
	private boolean deleteAround(int beforeLength, int afterLength)
	{
		// A request with nothing to remove after the cursor is not handled here. Returning false
		// lets deleteSurroundingText fall back.
		if (afterLength <= 0)
		{
			return false;
		}

		Editable editable = getEditable();
		if (editable == null)
			return false;
		beginBatchEdit();

		int start = Selection.getSelectionStart(editable);
		int end = Selection.getSelectionEnd(editable);
		// The selection can be anchored backwards, so start and end are put in order first.
		if (start > end)
		{
			int tmp = start;
			start = end;
			end = tmp;
		}

		int cstart = getComposingSpanStart(editable);
		int cend = getComposingSpanEnd(editable);
		// The composing bounds are ordered the same way, so the comparisons below hold.
		if (cend < cstart)
		{
			int tmp = cend;
			cend = cstart;
			cstart = tmp;
		}
		// we build up a physical range of the text that needs to be removed.
		// it uses the composing span, if there is one.
		if (cstart != -1 && cend != -1)
		{
			if (cstart < start)
				start = cstart;
			if (cend > end)
				end = cend;
		}
		// clip the before request to our selection.
		if (beforeLength > 0)
		{
			int bstart = start - beforeLength;
			if (bstart < 0)
				bstart = 0;
			editable.delete(bstart, start);
			// the removed characters were in front of the end, so it moves
			// back by their number.
			int r = start - bstart;
			end -= r;
		}

		// then delete after the range.
		if (afterLength > 0)
		{
			// Clipped so the deletion never runs past the end of the text.
			int aend = end + afterLength;

			if (aend > editable.length())
				aend = editable.length();
			int astart = end;
			// clip to allowable ranges.
			if (astart < 0 || astart > aend)
				return false;
			// Range rejects negative or reversed bounds, which is why the check above runs first.
			Range range = new Range(astart, aend);
			normalizeRange(range);
			editable.delete(range.start, range.end);
		}

		endBatchEdit();
		return true;
	}

	/**
	 * Removes the shared marker and any other span flagged SPAN_COMPOSING. After this, no
	 * composing region remains in the text.
	 */
	public static void clearComposingSpan(Spannable editable)
	{
		editable.removeSpan(composingSpan);

		Object[] spans = editable.getSpans(0, editable.length(), Object.class);

		if (spans == null)
		{
			return;
		}

		for (int i = spans.length - 1; i >= 0; i--)
		{
			Object span = spans[i];

			int flags = editable.getSpanFlags(span);
			// Only the composing bit is tested; a span's other flags do not matter.
			if ((flags & Spannable.SPAN_COMPOSING) == Spannable.SPAN_COMPOSING)
			{
				editable.removeSpan(span);
			}
		}
	}

	/**
	 * composing is true for setComposingText, which keeps a span on the new text. It is false for
	 * commitText, which drops the span.
	 */
	private void replaceComposing(CharSequence text, int newCursorPosition,
			boolean composing)
	{
		Editable editable = getEditable();

		if (editable == null)
			return;

		beginBatchEdit();

		// The composing flag is passed as preserve, so a commit clears the old span here.
		Range range = getComposingRange(composing);
		if (range == null)
			return;

		// The range as found is kept because removeOverlap may narrow it. The new span and cursor
		// are placed from the original start.
		int composingSpanStart = range.start;
		int composingSpanEnd = range.end;

		CharSequence temp = removeOverlap(range, text);

		final int start = range.start;
		final int end = range.end;
		// The whole new text is already in the field, so only the deletion or cursor move remains.
		if (0 == temp.length())
		{
			if (start == end)
				Selection.setSelection(editable, end);
			else
				editable.delete(start, end);

			// The span is sized from the full text, not the trimmed part. Range [4,6) holding "ab"
			// with text "abc" inserts "c" at 6 and marks [4,7).
			updateComposingSpan(composingSpanStart, composingSpanEnd, text,
					composing);

			endBatchEdit();
			return;
		}
		editable.replace(start, end, temp);

		updateComposingSpan(composingSpanStart, composingSpanEnd, text,
				composing);

		// update the selection
		placeCursor(composingSpanStart, composingSpanEnd, newCursorPosition);

		endBatchEdit();
	}

	public static void setComposingSpan(Spannable editable, int start, int end)
	{
		Object[] spans = editable.getSpans(start, end, Object.class);

		if (spans != null)
		{
			for (int i = spans.length - 1; i >= 0; i--)
			{
				Object span = spans[i];
				if (span == composingSpan)
					editable.removeSpan(span);
			}
		}

		// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span. SPAN_COMPOSING
		// lets clearComposingSpan find it.
		editable.setSpan(composingSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
	}

	/**
	 * Calls setUpdateCursorAnchorInfoMode by name through reflection. Any failure to find or
	 * invoke it is caught and yields false.
	 */
	private boolean setCursorAnchorMode(InputMethodManager imm, Integer mode)
	{
		try
		{
			Method getList = InputMethodManager.class.getDeclaredMethod(
					"setUpdateCursorAnchorInfoMode",
					new Class[]
					{ int.class });

			if (getList != null)
			{
				Object result = getList.invoke(imm, new Object[]
				{ mode });
				// A method declared void yields null; reaching here means the call succeeded.
				return !(result instanceof Boolean)
						|| ((Boolean) result).booleanValue();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Does nothing for a commit. Empty composing text removes the span rather than leaving a
	 * zero-length one.
	 */
	public void updateComposingSpan(int comspanstart, int comspanend,
			CharSequence text, boolean composing)
	{
		// while composing, mark the new text or clear the span for empty text.
		if (composing)
		{
			Editable editable = getEditable();

			if (text.length() == 0)
				clearComposingSpan(editable);
			else
				setComposingSpan(editable, comspanstart,
						comspanstart + text.length());
		}
	}

	/**
	 * Always reports success; the host is only told while it is active.
	 */
	@Override
	public boolean beginBatchEdit()
	{
		if (isConnected())
			host.beginBatchEdit();
		return true;
	}

	@Override
	public boolean clearMetaKeyStates(int states)
	{
		Editable content = getEditable();
		if (content == null)
			return false;
		KeyListener kl = host.getKeyListener();
		if (kl != null)
		{
			try
			{
				kl.clearMetaKeyState(host.getView(), content, states);
			}
			catch (AbstractMethodError e)
			{
				// This is an old listener that doesn't implement the
				// new method.
			}
		}
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo info)
	{
		if (isConnected())
		{
			host.beginBatchEdit();
			host.onCompletion(info);
			host.endBatchEdit();
		}
		return true;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition)
	{
		if (isConnected())
		{
			// The host gets the text first. If it intercepts, the field is left unchanged.
			if (host.interceptCommit(text))
				return true;
			replaceComposing(text, newCursorPosition, false);
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength)
	{
		if (!isConnected())
			return false;

		// delegate to host first before we handle
		if (host.deleteSurroundingText(beforeLength, afterLength))
			return true;

		// The fallbacks run in order: the host, then deleteAround, then removing the selection,
		// then the base class.
		if (deleteAround(beforeLength, afterLength))
			return true;
		// otherwise just remove the selection.
		Editable content = getEditable();
		if (content != null)
		{
			int start = Selection.getSelectionStart(content);
			int end = Selection.getSelectionEnd(content);
			// Ordered and clipped so delete gets valid bounds even for a backwards or stale
			// selection.
			if (start > end)
			{
				int tmp = start;
				start = end;
				end = tmp;
			}
			if (start < 0)
				start = 0;
			if (end > content.length())
				end = content.length();
			if (start < end)
			{
				content.delete(start, end);
				return true;
			}
		}
		return super.deleteSurroundingText(beforeLength, afterLength);
	}

	/**
	 * Returns the composing span, or the selection when no span exists. preserve false removes the
	 * span as a side effect.
	 */
	public Range getComposingRange(boolean preserve)
	{
		Editable text = getEditable();

		// use the composing span if it is still valid.
		int composingSpanStart = getComposingSpanStart(text);
		int composingSpanEnd = getComposingSpanEnd(text);

		boolean bValidComposingSpan = (composingSpanStart != -1 && composingSpanEnd != -1);
		if (bValidComposingSpan)
		{
			// drop the span unless it is to be kept.
			if (!preserve)
				clearComposingSpan(text);
		}
		else
		{
			// there is no span!
			// create a psuedo span.
			composingSpanStart = Selection.getSelectionStart(text);
			// getSelectionStart returns -1 when there is no selection; it is clamped to 0 here.
			composingSpanStart = Math.max(0, composingSpanStart);
			composingSpanEnd = Selection.getSelectionEnd(text);
			// The end is kept no lower than the start, so a pseudo range is never reversed.
			composingSpanEnd = Math.max(composingSpanStart, composingSpanEnd);
		}

		// sanity check before we return the range.
		if (composingSpanStart < 0 || composingSpanStart > composingSpanEnd)
			return null;

		return new Range(composingSpanStart, composingSpanEnd);
	}

	@Override
	public boolean endBatchEdit()
	{
		if (isConnected())
			host.endBatchEdit();
		return true;
	}

	@Override
	public boolean finishComposingText()
	{
		if (!isConnected())
			return false;
		Editable content = getEditable();
		if (content != null)
		{
			beginBatchEdit();
			// Checked before clearing, since clearing removes the span this depends on.
			boolean hadSpan = hasComposingSpan(content);
			CharSequence regionText = hadSpan ? content.subSequence(
					getComposingSpanStart(content), getComposingSpanEnd(content))
					: null;
			clearComposingSpan(content);
			if (hadSpan)
			{
				// This is the text that was inside the composing region before it was cleared.
				host.commitComposing(regionText);
			}
			endBatchEdit();
		}
		return true;
	}

	/**
	 * Half-open range [start, end) in the editable. set throws on negative or reversed bounds.
	 */
	public class Range
	{
		public Range(int start, int end)
		{
			set(start, end);
		}

		public void set(int start, int end)
		{
			if (start < 0 || start > end || end < 0)
			{
				throw new RuntimeException("Invalid range: [" + start + ","
						+ end + ")");
			}
			this.start = start;
			this.end = end;
		}

		public int start;
		public int end;
	}

	/**
	 * Rechecks the range through set, which throws if the bounds are invalid.
	 */
	public void normalizeRange(Range r)
	{
		CharSequence text = getEditable();

		int start = r.start;
		int end = r.end;
		int len = text.length();

		r.set(start, end);
	}

	@Override
	public Editable getEditable()
	{
		if (host != null)
			return host.getEditableText();
		return null;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request,
			int flags)
	{
		if (host != null)
		{
			ExtractedText info = new ExtractedText();
			// Null is returned when the host does not fill the text.
			if (host.fillExtractedText(request, info))
			{
				if ((flags & GET_EXTRACTED_TEXT_MONITOR) != 0)
				{
					// the caller wants to monitor further changes.
					host.onExtractedTextRequested(request);
				}

				return info;
			}
		}

		return null;
	}

	@Override
	public CharSequence getTextAfterCursor(int n, int flags)
	{
		if (!isConnected())
			return null;

		final Editable content = host.getEditableText();
		if (content == null)
			return null;

		// Any failure while reading is reported to the host and returns null instead of throwing
		// to the input method.
		try
		{
			CharSequence result = super.getTextAfterCursor(n, flags);

			return host.filterTextAfterCursor(n, flags, result);
		}
		catch (Exception e)
		{
			host.reportError();
		}

		return null;
	}

	@Override
	public CharSequence getTextBeforeCursor(int n, int flags)
	{
		if (!isConnected())
			return null;

		final Editable content = host.getEditableText();
		if (content == null)
			return null;

		try
		{
			CharSequence result = super.getTextBeforeCursor(n, flags);

			return host.filterTextBeforeCursor(n, flags, result);
		}
		catch (Exception e)
		{
			host.reportError();
		}

		return null;
	}

	@Override
	public boolean performContextMenuAction(int id)
	{
		if (isConnected())
		{
			host.beginBatchEdit();
			host.onContextMenu(id);
			host.endBatchEdit();
		}
		return true;
	}

	@Override
	public boolean performEditorAction(int actionCode)
	{
		if (isConnected())
			host.onEditorAction(actionCode);
		return true;
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data)
	{
		if (isConnected())
			host.handlePrivateCommand(action, data);
		return true;
	}

	@Override
	public boolean requestCursorUpdates(int cursorUpdateMode)
	{
		// only the immediate and monitor flags are supported.
		if ((cursorUpdateMode & ~(InputConnection.CURSOR_UPDATE_IMMEDIATE | InputConnection.CURSOR_UPDATE_MONITOR)) != 0)
			return false;

		// Only the immediate and monitor bits reach this point.
		InputMethodManager inputMethodManager = (InputMethodManager) host
				.getView().getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (inputMethodManager == null)
			return false;
		return setCursorAnchorMode(inputMethodManager, cursorUpdateMode);
	}

	@Override
	public boolean setComposingRegion(int start, int end)
	{
		Editable content = getEditable();
		if (content == null)
			return false;
		// An empty or out-of-bounds region is ignored but still reported as success.
		if (start < end && end <= content.length())
		{
			beginBatchEdit();
			setComposingSpan(content, start, end);
			endBatchEdit();
		}
		return true;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition)
	{
		if (!isConnected())
			return false;
		if (host.interceptComposing(text))
			return true;
		// Stored before replacing, so finishComposingText can pass it to the host.
		composingText = text;
		replaceComposing(text, newCursorPosition, true);
		return true;
	}

	@Override
	public boolean setSelection(int start, int end)
	{
		Editable e = getEditable();
		if (e == null)
			return false;

		int oldSelectionStart = Selection.getSelectionStart(e);
		int oldSelectionEnd = Selection.getSelectionEnd(e);

		boolean result = super.setSelection(start, end);

		int newSelectionStart = Selection.getSelectionStart(e);
		int newSelectionEnd = Selection.getSelectionEnd(e);

		// The host is only notified when the selection really moved. An unchanged selection
		// returns true whatever the base class returned.
		if (oldSelectionEnd == newSelectionEnd
				&& oldSelectionStart == newSelectionStart)
			return true;

		host.onSelectionChanged(oldSelectionStart, oldSelectionEnd,
				newSelectionStart, newSelectionEnd);

		return result;
	}

}
