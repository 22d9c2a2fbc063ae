/*
 * List entry with no data of its own, marked by type code 12.
 */
package pdf.listitem;

public final class DividerItem extends ListItem {

    @Override
    public int type() {
        return 12;
    }

}
