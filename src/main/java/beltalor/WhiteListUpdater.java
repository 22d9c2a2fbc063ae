/*
 * Declares one no-argument refresh operation, with no result or failure reporting.
 */
package beltalor;

public interface WhiteListUpdater {
    void refresh();
}
