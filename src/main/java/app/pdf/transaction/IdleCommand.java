/*
 * A BaseCommand with the default 64 KiB size and no added behaviour.
 */
package app.pdf.transaction;

public class IdleCommand extends BaseCommand {
    public IdleCommand() {
        super();
    }
}
