/*
 * Lists the signature types offered, each pairing a drawable icon with a string label.
 */
package cn.norvavio.moffice.pdf.shell.sign.compose.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * icon and text hold resource ids, as the DrawableRes and StringRes annotations require.
 */
enum class SignType(@DrawableRes val icon: Int, @StringRes val text: Int) {
    InkSign(cn.norvavio.pdf.editor.R.drawable.comp_doc_mark, cn.norvavio.pdf.editor.R.string.public_draw),
    TextSign(
        cn.norvavio.pdf.editor.R.drawable.comp_text_input,
        cn.norvavio.pdf.editor.R.string.pdf_sign_type_text
    ),
    ImageSign(
        cn.norvavio.pdf.editor.R.drawable.comp_multimedia_pic_new,
        cn.norvavio.pdf.editor.R.string.public_picture
    )
}
