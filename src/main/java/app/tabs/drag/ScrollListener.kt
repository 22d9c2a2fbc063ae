/*
 * Callback contract for reporting a scroll change as the view and one integer l.
 */
package app.tabs.drag

import android.view.View

interface ScrollListener {
    fun onScrollChanged(view: View, l: Int)
}
