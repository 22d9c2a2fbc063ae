/*
 * Abstract base for tip items: refresh does nothing, and toString prints the subclass's simple
 * name.
 */
package app.tips;

public abstract class BaseTipsItem {
    private Object lock       = new Object();
    private Object payload = null;

    public void refresh() {
    }

    @Override
    public String toString() {
        return "[\n" +
                "class=" + this.getClass().getSimpleName() + "\n" +
                "]";
    }
}
