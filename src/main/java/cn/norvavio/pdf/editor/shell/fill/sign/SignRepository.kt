/*
 * Signature storage: loads two FillItem lists, saves text or ink under a path, deletes one, builds
 * image, thumbnail and ink paths from a path and index, and streams both lists.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import annotation.FillItem
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import com.hp.hpl.inkml.Ink
import kotlinx.coroutines.flow.Flow

interface SignRepository {
    suspend fun loadSigns(): Pair<List<FillItem>, List<FillItem>>
    suspend fun saveTextSign(path: String, textSign: TextSign)
    suspend fun saveInk(path: String, ink: Ink)
    suspend fun deleteSign(sign: FillItem)
    fun getImagePath(path: String, index: Int): String
    fun getThumbnailPath(path: String, index: Int): String
    fun getInkPath(path: String, index: Int): String
    val signFlow: Flow<Pair<List<FillItem>, List<FillItem>>>
}
