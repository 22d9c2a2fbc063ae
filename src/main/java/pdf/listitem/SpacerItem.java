/*
 * List entry with no data of its own, marked by type code 11.
 */
package pdf.listitem;

public final class SpacerItem extends ListItem {

    @Override
    public int type() {
        return 11;
    }

}
