/*
 * Callback reporting that a page record was checked or unchecked.
 */
package app.callback;

import app.state2.PageRecord;

public interface ItemCheckListener extends BaseListener {
    void onItemChecked(PageRecord pageRecord, boolean checked);
}
