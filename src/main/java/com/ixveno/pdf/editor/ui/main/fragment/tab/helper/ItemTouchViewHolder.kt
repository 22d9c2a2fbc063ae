/*
 * Lets a view holder react when ItemTouchCallback starts and ends a drag.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

interface ItemTouchViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
