/*
 * Actions sent to the sign ViewModel. The activity sends Init and Reset; the others carry a tab
 * index, a signature, or nothing.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import annotation.FillItem

sealed class SignEvent {
    class TabSelected(val index: Int) : SignEvent()
    class DeleteSign(val sign: FillItem) : SignEvent()
    object Undo : SignEvent()
    object Redo : SignEvent()
    class SignEdited(val sign: FillItem, val index: Int) : SignEvent()
    object Clear : SignEvent()
    object Reset : SignEvent()
    object Init : SignEvent()
    class UploadSign(val sign: FillItem) : SignEvent()
}
