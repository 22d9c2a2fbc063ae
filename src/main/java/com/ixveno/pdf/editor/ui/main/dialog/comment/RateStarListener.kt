/*
 * Callback that delivers a chosen star count, with an optional CommentStarBean.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

interface RateStarListener {
    fun onStarSelected(starCount: Int, from: CommentStarBean?)
}
