/*
 * Declares three no-argument callbacks: a primary action, a secondary action and dismissal.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

interface CommentActionListener {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onDismiss()
}
