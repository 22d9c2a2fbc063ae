/*
 * Annotation that draws a text signature: renderBitmap renders the TextSign into the annotation
 * rect with the app context, and getId hashes the text, font name, color and pixel size into an
 * MD5 key.
 */
package annotation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import imageloader.Md5Util
import app.context.ContextHolder
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import cn.norvavio.pdf.editor.shell.fill.sign.ui.renderTextSign

class TextSignItem(private val textSign: TextSign, rectF: RectF, degree: Float, pageNo: Int) :
        Annotation(rectF, degree, pageNo) {
    override fun renderBitmap(): Bitmap {
        return textSign.renderTextSign(ContextHolder.getContext(), rect).first
    }

    override fun getId(): String {
        return Md5Util.stringMd5(
            "${textSign.text}${textSign.font.name}${textSign.color}${textSign.fontSizePx}"
        )
    }
}
