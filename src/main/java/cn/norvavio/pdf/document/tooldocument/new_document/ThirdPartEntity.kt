package cn.norvavio.pdf.document.tooldocument.new_document

import android.content.Intent
import android.graphics.drawable.Drawable

/**
 * A document source in another app: type 0 is the system picker, type 1 an app found by package,
 * opened through its intent.
 */
class ThirdPartEntity(
    var type: Int,
    var packageName: String? = null,
    var label: String? = null,
    var iconDrawable: Drawable? = null,
    var intent: Intent? = null
)
