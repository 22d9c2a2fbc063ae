package cn.norvavio.moffice.pdf.core.reflow;

import java.util.ArrayList;

import app.log.Logger;

/**
 * A <code>Screen</code> represents a re-organized screen of
 * the PDF document. It may start from the middle of a page,
 * or end in the middle of a page.
 */
public class ReflowScreen implements Comparable<ReflowScreen> {
    /** Log tag. */
    private static final String logTag = null;
    /** The start page of the screen. */
    private int firstPage = 1;
    /** The start subpage of the screen. */
    private int firstSubPage;
    /** The page number of the last subpage. */
    private int lastPage = 1;
    /** The last subpage of the screen. */
    private int lastSubPage;
    /** X axle offset array. */
    public ArrayList<Indent> indents = new ArrayList<Indent>();
    
    /**
     * Starts at page 1 subpage 0 with no indents; pages are 1-based.
     */
    public ReflowScreen() {
    }
    
    /**
     * Constructor.
     * @param pageIndex Start page.
     * @param subPageIndex Start subpage.
     */
    public ReflowScreen(int pageIndex, int subPageIndex) {
        setStart(pageIndex, subPageIndex);
    }
    
    /**
     * Constructor.
     * @param screen Create a new screen from screen.
     */
    public ReflowScreen(ReflowScreen screen) {
        copyFrom(screen);
    }
    
    /**
     * Constructor.
     * @param firstPage Start page.
     * @param firstSubPage Start subpage.
     * @param lastPage Last page.
     * @param lastSubPage Last subpage.
     */
    public ReflowScreen(int firstPage, int firstSubPage,
            int lastPage, int lastSubPage) {
        // The indent list starts empty.
        this.firstPage = firstPage;
        this.firstSubPage = firstSubPage;
        this.lastPage = lastPage;
        this.lastSubPage = lastSubPage;
    }
    
    /**
     * With first set, only the start position and a copy of the first indent are kept, and -1
     * marks the end as unknown; otherwise this is a full copy.
     */
    public ReflowScreen(ReflowScreen screen, boolean first) {
        if (first) {
            firstPage = screen.firstPage;
            firstSubPage = screen.firstSubPage;
            lastPage = -1;
            lastSubPage = -1;
            if (screen.indents.size() > 0) {
                indents.add(screen.indents.get(0).clone());
            }
        } else {
            copyFrom(screen);
        }
    }

    /**
     * Add a indent into the indent array.
     * @param offset X axle offset of the indent.
     * @param page Index of the page.
     * @param subPage Indent of the subpage.
     * @param subPageCount SubPage count of the page.
     */
    public void addIndent(float offset, int page, int subPage, int subPageCount) {
        insertIndent(offset, page, subPage, subPageCount, false);
    }
    
     /**
      * Copies the fields, so the new entry is not shared with the given indent.
      */
     public void addIndentCopy(Indent indent) {
        insertIndent(indent.offset, indent.page, indent.subPage, indent.subPageCount, false);
    }
    
    /**
     * Insert a indent into the indent array.
     * @param offset X axle offset of the indent.
     * @param page Index of the page.
     * @param subPage Indent of the subpage.
     * @param subPageCount SubPage count of the page.
     * @param front Whether add indent from front or back.
     */
    public void insertIndent(float offset, int page, int subPage, int subPageCount, boolean front) {
        Indent indent = new Indent();
        indent.offset = offset;
        indent.page = page;
        indent.subPage = subPage;
        indent.subPageCount = subPageCount;
        // Front inserts let a backward walk keep the list in reading order; each one shifts the
        // existing entries.
        if (front) {
            indents.add(0, indent);
        } else {
            indents.add(indent);
        }
    }
    
    /**
     * Remove all the indents.
     */
    public void clearIndents() {
        indents.clear();
    }
    
    /**
     * Compare to another rendering screen to see if they start from
     * the same position.
     * @param screen The screen to compare.
     * @return Whether the screens start from same position.
     */
    public boolean isSameStart(ReflowScreen screen) {
        return firstPage == screen.firstPage 
                && firstSubPage == screen.firstSubPage;
    }
    
    /**
     * Compare to another rendering screen to see if they end
     * at the same position.
     * @param screen The screen to compare.
     * @return Whether the screens end at same position.
     */
    public boolean isSameEnd(ReflowScreen screen) {
        return lastPage == screen.lastPage 
                && lastSubPage == screen.lastSubPage;
    }
    
    /**
     * Also moves the end to page 1 subpage 0.
     */
    public void reset() {
        setStart(1, 0);
        indents.clear();
    }
    
    /**
     * Clear the start position and keep only the last indent.
     */
    public void clearStartKeepLastIndent() {
        // -1 marks an unknown start. The list must not be empty, or indexing throws.
        firstPage = -1;
        firstSubPage = -1;
        Indent last = indents.get(indents.size() - 1);
        indents.clear();
        indents.add(last);
    }
    
    /**
     * Clear the end position and keep only the first indent.
     */
    public void clearEndKeepFirstIndent() {
        // -1 marks an unknown end. The list must not be empty, or indexing throws.
        lastPage = -1;
        lastSubPage = -1;
        Indent first = indents.get(0);
        indents.clear();
        indents.add(first);
    }
    
    /**
     * Set the render start position.
     * @param pageIndex Page index.
     * @param subPageIndex SubPage index.
     */
    public void setStart(int pageIndex, int subPageIndex) {
        // The end is set equal to the start until rendering extends it.
        firstPage = pageIndex;
        firstSubPage = subPageIndex;
        lastPage = pageIndex;
        lastSubPage = subPageIndex;
    }
    
    /**
     * Set the render end position.
     * @param pageIndex Page index.
     */
    public void setLastPage(int pageIndex) {
        this.lastPage = pageIndex;
    }
    
    /**
     * Set the render end position.
     * @param subPageIndex SubPage index.
     */
    public void setLastSubPage(int subPageIndex) {
        this.lastSubPage = subPageIndex;
    }
    
    /**
     * Set the render start position.
     * @param pageIndex Page index.
     */
    public void setFirstPage(int pageIndex) {
        firstPage = pageIndex;
    }
    
    /**
     * Set the render start position.
     * @param subPageIndex SubPage index.
     */
    public void setFirstSubPage(int subPageIndex) {
        this.firstSubPage = subPageIndex;
    }
    
    /**
     * Copy render position from another screen.
     * @param screen The screen of the copied position.
     */
    public void copyFrom(ReflowScreen screen) {
        firstPage = screen.firstPage;
        firstSubPage = screen.firstSubPage;
        lastPage = screen.lastPage;
        lastSubPage = screen.lastSubPage;
        // Copies references, so both screens share the same Indent objects; changing one indent's
        // fields shows in both.
        indents.clear();
        indents.addAll(screen.indents);
    }
    
    /**
     * Drop the tail of the indent array.
     * @param page The tail page.
     * @return The index of the tail.
     */
    public int truncateAfter(int page) {
        // Throws on an empty list. If the last indent is already on the page, nothing is dropped.
        // Otherwise one indent past the first match is kept: pages [3,4,5,6] with page 4 give
        // [3,4,5] and return 1. If no indent is on the page, a single indent stays and -1 is
        // returned.
        if (page ==
            indents.get(indents.size() - 1).page) {
            return indents.size() - 1;
        }
        int index = -1;
        int size = indents.size();
        for (int i = 0; i < size; ++i) {
            if (indents.get(i).page == page) {
                index = i;
                break;
            }
        }
        while (indents.size() - 1 > index + 1) {
            indents.remove(indents.size() - 1);
        }
        return index;
    }
    
    /**
     * Get the indent at current position.
     * @param page Page index.
     * @param subPage SubPage index.
     * @return Whether has the indent.
     */
    public boolean hasIndentAt(int page, int subPage) {
        int size = indents.size();
        for (int i = 0; i < size; ++i) {
            Indent indent = indents.get(i);
            if (indent.page == page) {
                // A subPage of -1 matches any subpage of the page.
                if (indent.subPage == subPage || indent.subPage == -1) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Throws when no indent exists.
     */
    public Indent getFirstIndent() {
        return indents.get(0);
    }
    
    /**
     * Throws when no indent exists.
     */
    public Indent getLastIndent() {
    	return indents.get(indents.size() - 1);
    }
    
    /**
     * Update the indent at the current position.
     * @param page Page index.
     * @param subPage SubPage index.
     * @param subPageCount SubPage count of the page.
     * @return Whether the update is done.
     */
    public boolean updateIndent(int page, int subPage, int subPageCount) {
        int size = indents.size();
        for (int i = 0; i < size; ++i) {
            Indent indent = indents.get(i);
            if (indent.page == page) {
                // The first match wins, and a -1 wildcard is replaced by the actual subpage.
                if (indent.subPage == subPage || indent.subPage == -1) {
                    indent.subPage = subPage;
                    indent.subPageCount = subPageCount;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int compareTo(ReflowScreen another) {
        // Orders by start only; ends and indents are ignored, so screens with the same start
        // compare as 0.
        int pageDiff = firstPage - another.firstPage;
        if (pageDiff != 0) {
            return pageDiff;
        }
        return firstSubPage - another.firstSubPage;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public int getFirstSubPage() {
        return firstSubPage;
    }

    public int getLastSubPage() {
        return lastSubPage;
    }

    public int getIndentCount() {
        return indents.size();
    }
    
    @Override
    public String toString() {
        return String.format("[%d-%d, %d-%d]", firstPage, firstSubPage, 
            lastPage, lastSubPage);
    }

    /**
     * Compares start and end only, not indents.
     */
    public boolean isSameRange(ReflowScreen screen) {
        if (firstPage == screen.firstPage 
                && firstSubPage == screen.firstSubPage 
                && lastPage == screen.lastPage 
                && lastSubPage == screen.lastSubPage) {
            return true;
        } else {
            return false;
        }
    }
    
    public Indent getIndent(int index) {
        return indents.get(index);
    }

    /**
     * A position to reflow from.
     */
    public static final class Indent implements Cloneable {
        /** X axle offset. */
        public float offset;
        /** The position of the page. */
        public int page;
        /** The position of the subpage. */
        public int subPage;
        /** Total count of subPage. */
        public int subPageCount;
        
        @Override
        public Indent clone() {
            try {
                // All fields are primitives, so the shallow copy is independent. Indent implements
                // Cloneable, so the catch is not expected to run.
                return (Indent) super.clone();
            } catch (CloneNotSupportedException e) {
                Logger.error(logTag, "CloneNotSupportedException", e);
                return null;
            }
        }
        
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Indent)) {
                return false;
            }
            Indent i = (Indent) o;
            // Offsets are compared exactly as floats.
            if (offset == i.offset 
                    && page == i.page 
                    && subPage == i.subPage 
                    && subPageCount == i.subPageCount) {
                return true;
            }
            return false;
        }
        
        @Override
        public String toString() {
            // Offset 12.5, page 3, subpage 1 of 4 gives "indent: 12.5, [ 3 - 1:4 ]".
            StringBuilder sb = new StringBuilder();
            sb.append("indent: ");
            sb.append(offset);
            sb.append(", [ ");
            sb.append(page);
            sb.append(" - ");
            sb.append(subPage);
            sb.append(":");
            sb.append(subPageCount);
            sb.append(" ]");
            return sb.toString();
        }
    }
}
