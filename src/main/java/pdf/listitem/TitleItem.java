/*
 * List entry of type 4 that holds one text, fixed at construction.
 */
package pdf.listitem;

public final class TitleItem extends ListItem {
    final String text;

    public TitleItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int type() {
        return 4;
    }

}
