/*
 * List entry of type 10 that wraps one link string, set once in the constructor.
 */
package pdf.listitem;

public final class LinkItem extends ListItem {
    private String link;

    public LinkItem(String link) {
        this.link = link;
    }

    public String getLink() {
        return this.link;
    }

    @Override
    public int type() {
        return 10;
    }

}
