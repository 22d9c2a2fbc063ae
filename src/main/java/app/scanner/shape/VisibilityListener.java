/*
 * Callback told whether something should now be shown or hidden.
 */
package app.scanner.shape;

public interface VisibilityListener {
    void onChanged(boolean show);
}
