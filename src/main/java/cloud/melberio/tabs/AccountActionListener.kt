/*
 * Callback that the account list adapter uses when an action row is clicked.
 */
package cloud.melberio.tabs

import rows.ActionItem

interface AccountActionListener {
    fun onActionClick(item: ActionItem)
}
