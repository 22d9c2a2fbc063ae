/*
 * List entry of type 1 with a final title and subtitle.
 */
package pdf.listitem;

public final class TextItem extends ListItem {
    public final String title;
    public final String subtitle;

    public TextItem(String title, String subtitle) {
        this.subtitle = subtitle;
        this.title = title;
    }

    /**
     * Builds an item with an empty title.
     */
    public TextItem(String subtitle) {
        this("", subtitle);
    }

    @Override
    public int type() {
        return 1;
    }

}
