/*
 * List entry with no data of its own, marked by type code 7.
 */
package pdf.listitem;

public final class ProgressItem extends ListItem {

    @Override
    public int type() {
        return 7;
    }

}
