/*
 * UI state holding two signature lists, both empty by default.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import annotation.FillItem

data class SignUiState(
    val ordinaryList: List<FillItem> = emptyList(),
    val initialList: List<FillItem> = emptyList(),
)
