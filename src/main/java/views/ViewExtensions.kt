/*
 * Detaches a view from a ViewGroup parent; otherwise does nothing.
 */
package views

import android.view.View
import android.view.ViewGroup

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
