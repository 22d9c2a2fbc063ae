/*
 * Builds the tab lists from two comma-separated id strings in TemporaryPrefs and uses defaults
 * when a string is empty. loadOrder parses one string, places tab 2 according to a PelviBexManager
 * value, and feeds getAllTabs, getOrderString and getOrderAt. getVisibleTabs reads the other
 * string. saveHiddenOrder writes the string that loadOrder reads, and saveVisibleOrder writes the
 * one that getVisibleTabs reads.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

import app.context.ContextHolder
import cn.norvavio.pdf.share.util.ResourceUtils
import com.ixveno.pdf.editor.R
import cloud.torranor.PelviBexManager
import settings.TemporaryPrefs

object TabIconManager {
    private val DEFAULT_ORDER = arrayOf(1, 2, 3)

    private val DEFAULT_HIDDEN = arrayOf(4)

    private fun loadOrder(): MutableList<Int> {
        var saved = TemporaryPrefs.getEditorTabSelected(ContextHolder.getContext())
        val list = if (saved.isNullOrEmpty()) {
            DEFAULT_ORDER.toMutableList()
        } else {
            val ids = saved.split(",").map { it.toInt() }.toMutableList()
            // Every entry must parse as an Int. A stored list lacking id 1 or id 3 is replaced by
            // the default: "3,1" is kept, while "2,3" becomes [1,2,3].
            if (ids.containsAll(listOf(1, 3))) ids else DEFAULT_ORDER.toMutableList()
        }

        // Tab 2 is placed by the remote switch: 2 puts it first, 1 second, any other value leaves it out
        list.remove(2)
        // With stored "3,1,2", the remove gives [3,1]. A value of 2 then gives [2,3,1], 1 gives
        // [3,2,1], and 0 leaves [3,1]. Index 1 always exists because ids 1 and 3 are present.
        when (PelviBexManager.getInstance().getValue("main_all_switch", 0L)) {
            2L -> {
                list.add(0, 2)
            }
            1L -> {
                list.add(1, 2)
            }
        }

        return list
    }

    fun getVisibleTabs(): List<TabIcon> {
        var saved = TemporaryPrefs.getEditorTabMove(ContextHolder.getContext())
        val ids = if (saved.isNullOrEmpty()) {
            val all = loadOrder()
            // With no stored string the result is id 4, unless loadOrder already holds it. With
            // the default order this gives [4].
            if (all.isNotEmpty()) DEFAULT_HIDDEN.toList().filter { it !in all } else DEFAULT_HIDDEN.toList()
        } else {
            saved.split(",").map { it.toInt() }
        }
        return ids.map { createTab(it) }
    }

    fun getAllTabs(): List<TabIcon> =
        loadOrder().map { createTab(it) }

    fun getOrderString(): String =
        loadOrder().joinToString(",")

    /**
     * Out-of-range positions, including negative ones, give id 1.
     */
    fun getOrderAt(position: Int): Int =
        loadOrder().getOrNull(position) ?: DEFAULT_ORDER[0]

    fun createTab(id: Int): TabIcon = when (id) {
        1 -> TabIcon(id, ResourceUtils.getString2(R.string.tab_bottom_edit), R.drawable.icon_tab_edit, false, false)
        2 -> TabIcon(id, ResourceUtils.getString2(R.string.tab_bottom_ai), R.drawable.icon_tab_edit, false, false)
        3 -> TabIcon(id, ResourceUtils.getString2(R.string.tab_bottom_tool), R.drawable.icon_tab_edit, false, false)
        4 -> TabIcon(id, ResourceUtils.getString2(R.string.fc_edit_tab_set_title), R.drawable.ai_auto_fill_set_icon, true, false)
        else -> TabIcon(id, ResourceUtils.getString2(R.string.tab_bottom_edit), R.drawable.icon_tab_edit, false, false)
    }

    fun saveVisibleOrder(list: List<TabIcon>?) {
        // A null list saves an empty string, so getVisibleTabs falls back to its default on the
        // next read.
        val ids = list?.joinToString(",") { it.id.toString() } ?: ""
        TemporaryPrefs.saveEditorTabMove(ContextHolder.getContext(), ids)
    }

    fun saveHiddenOrder(list: List<TabIcon>?) {
        val ids = list?.joinToString(",") { it.id.toString() } ?: ""
        TemporaryPrefs.saveEditorTabSelected(ContextHolder.getContext(), ids)
    }
}
