package selection;

/**
 * A character position in the text of a page: the page, the kind of page it lies on (a PDF page
 * or a reflowed screen) and the character's index there, -1 when no character was hit.
 */
public class SearchResult {
    private final int pageIndex;
    private final int pageType;
    private final int charIndex;

    public SearchResult(int pageIndex, int pageType, int charIndex) {
        this.pageIndex = pageIndex;
        this.pageType = pageType;
        this.charIndex = charIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageType() {
        return pageType;
    }

    public int getCharIndex() {
        return charIndex;
    }

    /** The character index, by which positions on one page are ordered. */
    public int getIndex() {
        return charIndex;
    }
}
