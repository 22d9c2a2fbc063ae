/*
 * An empty onStarSelected, so subclasses override only the callbacks they need.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

open class StarRatingListener : RateStarListener {
    override fun onStarSelected(starCount: Int, from: CommentStarBean?) {}
}
