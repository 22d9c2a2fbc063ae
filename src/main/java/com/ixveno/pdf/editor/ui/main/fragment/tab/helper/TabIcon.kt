/*
 * Holds one tab's id, label text and icon resource, plus whether it can move and whether it is
 * selected.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

data class TabIcon(
    val id: Int,
    val name: String,
    val iconRes: Int,
    val canMove: Boolean = true,
    val selected: Boolean = false
) {
    override fun toString(): String {
        return "TabIcon(id=$id, name=$name, icon=$iconRes, canMove=$canMove, selected=$selected)"
    }
}
