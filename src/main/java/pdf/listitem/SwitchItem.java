/*
 * List entry of type 5 with one enabled flag. The constructor sets the flag to true, and
 * setEnabled changes it.
 */
package pdf.listitem;

public final class SwitchItem extends ListItem {
    boolean enabled;

    public SwitchItem(String text) {
        this.enabled = true;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int type() {
        return 5;
    }

}
