/*
 * Callback reporting that the page at an index was toggled on or off.
 */
package app.callback;

public interface PageToggleListener extends BaseListener {
    void onPageToggled(int pageIndex, boolean checked);
}
