/*
 * List entry of type 2 that exposes its label, position, checked and enabled state as public
 * fields.
 */
package pdf.listitem;

public final class SelectionItem extends ListItem {
    public boolean checked;
    public String label;
    public int position;
    public boolean enabled;

    @Override
    public int type() {
        return 2;
    }

}
