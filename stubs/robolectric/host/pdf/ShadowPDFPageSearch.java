// Stands in for the maker's native PDF engine, which is not rebuilt: the page search natives of
// PDFPageSearch, searching the page text that Apache PDFBox extracts.
package host.pdf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(className = "cn.norvavio.moffice.pdf.core.search.PDFPageSearch", isInAndroidSdk = false)
public class ShadowPDFPageSearch {
    /** Flag bit for a case-sensitive search; without it case is ignored. */
    private static final int MATCH_CASE = 1;

    static final class Search {
        final PdfEngine.Page page;
        final List<int[]> matches = new ArrayList<>();
        /** Index into matches of the current match; -1 before the first, size after the last. */
        int cursor = -1;

        Search(PdfEngine.Page page) {
            this.page = page;
        }
    }

    /** Finds every match of query on the page and places the cursor before startIndex (forward) or after it. */
    @Implementation
    protected static boolean native_search(long h, String query, int flags, int startIndex, int direction) {
        Search s = PdfEngine.get(h, Search.class);
        if (s == null) {
            return false;
        }
        s.matches.clear();
        s.cursor = -1;
        if (query == null || query.isEmpty() || !s.page.isValid()) {
            return false;
        }
        String text;
        try {
            text = s.page.text().chars.toString();
        } catch (IOException e) {
            return false;
        }
        String q = query;
        if ((flags & MATCH_CASE) == 0) {
            text = text.toLowerCase(Locale.ROOT);
            q = q.toLowerCase(Locale.ROOT);
        }
        for (int i = text.indexOf(q); i >= 0; i = text.indexOf(q, i + 1)) {
            s.matches.add(new int[]{i, i + q.length()});
        }
        if (direction == 0) {
            s.cursor = -1;
            while (s.cursor + 1 < s.matches.size() && s.matches.get(s.cursor + 1)[0] < startIndex) {
                s.cursor++;
            }
        } else {
            s.cursor = s.matches.size();
            if (startIndex > 0) {
                while (s.cursor > 0 && s.matches.get(s.cursor - 1)[0] >= startIndex) {
                    s.cursor--;
                }
            }
        }
        return !s.matches.isEmpty();
    }

    @Implementation
    protected static boolean native_findNext(long h) {
        Search s = PdfEngine.get(h, Search.class);
        if (s == null || s.cursor + 1 >= s.matches.size()) {
            return false;
        }
        s.cursor++;
        return true;
    }

    @Implementation
    protected static boolean native_findPrev(long h) {
        Search s = PdfEngine.get(h, Search.class);
        if (s == null || s.cursor <= 0) {
            return false;
        }
        s.cursor--;
        return true;
    }

    /** The current match's rects in page space, four floats each (left, bottom, right, top). */
    @Implementation
    protected static float[] native_getResultRects(long h) {
        Search s = PdfEngine.get(h, Search.class);
        if (s == null || s.cursor < 0 || s.cursor >= s.matches.size() || !s.page.isValid()) {
            return new float[0];
        }
        int[] m = s.matches.get(s.cursor);
        try {
            return s.page.text().rects(m[0], m[1]);
        } catch (IOException e) {
            return new float[0];
        }
    }

    @Implementation
    protected static void native_dispose(long h) {
        PdfEngine.remove(h);
    }
}
