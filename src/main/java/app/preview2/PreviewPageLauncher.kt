/*
 * Navigation page that mounts ConvertPreviewDialog into the shell content container on push and
 * pops the fragment back stack on pop. It does nothing when no reader is available, always accepts
 * back requests and always reports itself available.
 */
package app.preview2

import app.analytics.ConvertEvents
import cn.norvavio.pdf.document.preview.PreviewFileCacheKt
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.share.util.MainThreadHandler
import app.converter.ConversionFormats
import kotlin.Unit
import pdf.editor.util.PdfEditorHelper
import kotlin.jvm.functions.Function0
import app.nav.NavPage

class PreviewPageLauncher(val filePath: String?, private val backCallback: Function0<Unit>) : NavPage {


    override fun getDuration(): Int = 1012

    override fun onPush() {
        val reader = PdfEditorHelper.getReader()?:return
        val dialog = ConvertPreviewDialog(backCallback)
        reader.replaceFragment(R.id.pdf_shell_content,dialog);
        // The paths are supplied 500 ms later, filtered by a prefix derived from the office
        // extension of filePath.
        MainThreadHandler.getInstance().postDelayed({
            dialog.setPreviewPaths(PreviewFileCacheKt.getPathsWithPrefix(ConversionFormats.officeExtension(filePath)))
        },500)
        ConvertEvents.logConverterEvent("preview_page_show","start")
    }

    override fun onPop() {
        val reader = PdfEditorHelper.getReader()?:return
        reader.supportFragmentManager.popBackStack()
    }

    override fun onBackRequested(force: Boolean): Boolean = true


    override fun isAvailable(): Boolean {
        return true
    }
}
