/*
 * Holds the drawable resource id of one rating face.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import androidx.annotation.Keep

@Keep
data class CommentStarBean(
    val face: Int,
)
