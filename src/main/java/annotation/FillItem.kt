package annotation

import app.textrender.TextElement
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import com.hp.hpl.inkml.Ink
import java.io.File

/**
 * One saved signature of the fill & sign panel: a drawn ink, a typed text sign, a text shape or
 * a picture file. [path] is the file it was loaded from or saved to.
 */
class FillItem private constructor() {

    lateinit var inkData: Ink

    internal lateinit var textSign: TextSign

    lateinit var shapeData: TextElement

    @JvmField
    var path: String = ""

    var label: String? = null

    /** Cloud state shown in the sign panel: a sign loaded from the local folders is local. */
    var isLocal = true
    var isUploading = false
    var uploadError = false

    constructor(ink: Ink) : this() {
        inkData = ink
    }

    internal constructor(textSign: TextSign) : this() {
        this.textSign = textSign
    }

    constructor(text: TextElement) : this() {
        shapeData = text
    }

    constructor(savedFile: String) : this() {
        path = savedFile
    }

    fun hasInkData() = this::inkData.isInitialized

    fun hasTextSign() = this::textSign.isInitialized

    fun hasShapeData() = this::shapeData.isInitialized

    /** A picture signature: only a file, no ink or text. */
    val isFilePath: Boolean
        get() = !hasInkData() && !hasTextSign() && !hasShapeData() && path.isNotEmpty()

    /** Signatures are kept in ordinary and "initial" folders; this one is not an initial. */
    val isNotInitial: Boolean
        get() = File(path).parentFile?.name?.contains("initial") != true

    /** Identifies the signature, e.g. for the rect it was last placed with. */
    val key: String
        get() = when {
            hasInkData() -> inkData.key
            path.isNotEmpty() -> path
            hasTextSign() -> "${textSign.text}${textSign.color}${textSign.fontSizePx}"
            hasShapeData() -> shapeData.id ?: ""
            else -> label ?: hashCode().toString()
        }
}
