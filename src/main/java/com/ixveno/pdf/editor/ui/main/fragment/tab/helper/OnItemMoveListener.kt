/*
 * Receives each reorder step from ItemTouchCallback as from and to adapter positions.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
