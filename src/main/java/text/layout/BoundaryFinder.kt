package text.layout

import java.util.Locale

/**
 * Finds segment boundaries around an offset of [text] with a [SegmentIterator].
 */
internal class BoundaryFinder(
    locale: Locale,
    text: CharSequence,
) {
    private val segments: SegmentIterator = SegmentIterator(
        text, 0, text.length, locale,
    )

    /** Returns the boundary found from [offset], or [offset] itself when the iterator reports -1. */
    fun followingBoundary(offset: Int): Int {
        // Picks the break-based or the segment-based end by asking the iterator about the next
        // break. Either call may return -1, which falls back to offset.
        val nextBreak = segments.followingBreak(offset)
        val segEnd = if (segments.isBreakAfter(nextBreak)) {
            segments.breakEnd(offset)
        } else {
            segments.segmentEnd(offset)
        }
        return if (segEnd != -1) segEnd else offset
    }

    /** Returns the boundary found from [offset], or [offset] itself when the iterator reports -1. */
    fun precedingBoundary(offset: Int): Int {
        val nextBreak = segments.precedingBreak(offset)
        // Same as followingBoundary, searching backwards from offset.
        val segStart = if (segments.isBreakBefore(nextBreak)) {
            segments.breakStart(offset)
        } else {
            segments.segmentStart(offset)
        }
        return if (segStart != -1) segStart else offset
    }
}
