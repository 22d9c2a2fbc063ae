/*
 * Pairs a page index with a name and an int array; only the page index can be read back.
 */
package app.state2;

public class PageRecord {

    private String name;
    private int[] values;
    private int pageIndex;

    public PageRecord(int pageIndex, String name, int[] values) {
        this.pageIndex = pageIndex;
        this.name = name;
        this.values = values;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
