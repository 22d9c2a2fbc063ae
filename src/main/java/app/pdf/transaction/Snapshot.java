/*
 * State that subclasses can duplicate through copy, which CommandSource calls before recording a
 * change.
 */
package app.pdf.transaction;

public abstract class Snapshot {
    public abstract Snapshot copy();
}
