package app.input;

import android.text.Selection;
import android.text.Spannable;

public class SelectionSpans
{
	public static void setSelectionSpan(Spannable p, int start, int end)
	{
		int selectionStart = Selection.getSelectionStart(p);
		int selectionEnd = Selection.getSelectionEnd(p);
		// An unchanged selection returns early, so no span change is sent.
		if (selectionStart == start && selectionEnd == end)
			return;
		// the start is set as intermediate, so listeners see one change once the end is set.
		p
				.setSpan(Selection.SELECTION_START, start, start,
						Spannable.SPAN_POINT_POINT | Spannable.SPAN_INTERMEDIATE);
		p.setSpan(Selection.SELECTION_END, end, end, Spannable.SPAN_POINT_POINT);
	}
}
