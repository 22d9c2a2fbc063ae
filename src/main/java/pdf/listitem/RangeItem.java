/*
 * List entry of type 9 that carries a title, description, progress, total and count through plain
 * setters. None of the setters checks its value or ties progress to total, so callers must keep
 * those values consistent.
 */
package pdf.listitem;

public final class RangeItem extends ListItem {
    private String title;
    private int total;
    private String description;
    private int progress;
    private int count;

    public String getDescription() {
        return description;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription( String description) {
        this.description = description;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal( int total) {
        this.total = total;
    }

    public void  setCount( int count) {
        this.count = count;
    }

    public void setTitle( String title) {
        this.title = title;
    }

    @Override
    public int type() {
        return 9;
    }

}
