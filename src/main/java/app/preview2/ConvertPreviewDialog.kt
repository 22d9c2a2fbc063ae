/*
 * Shows the conversion preview screen inside the navigation shell. It fills the preview view with
 * file paths, logs analytics for close and convert clicks, and keeps the preview above the soft
 * keyboard. Closing asks PageNavigator to go back, while converting hands control to the
 * backCallback supplied by the caller.
 */
package app.preview2

import app.analytics.ConvertEvents
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.binding.ConvertPreviewBinding
import cn.norvavio.pdf.editor.R
import kotlin.Unit
import kotlin.jvm.functions.Function0
import app.nav.NavPage
import app.nav.NavigableActivity
import app.nav.PageNavigator

class ConvertPreviewDialog(private val backCallback: Function0<Unit>) :
    NavigableActivity<ConvertPreviewBinding>() {

   /**
    * Each call sets the paths and rebinds the convert button's click listener, replacing any
    * earlier one.
    */
   fun setPreviewPaths(paths: ArrayList<String>){
       binding.previewView.setPreviewPath(paths)
       binding.previewView.convertBtn.setOnClickListener{
           onConvertClick(it)
       }
   }

    private fun invokeBackResult(){
        backCallback.invoke()
    }

    override fun createNavPage(savedInstanceState: Bundle?): NavPage? = null

    override fun onSoftInputChanged(
        isOpen: Boolean,
        heightDifference: Int
    ) {
        super.onSoftInputChanged(isOpen, heightDifference)
        updateContentMargin(heightDifference)
    }


    override fun isFullScreen(): Boolean =super.isFullScreen()

    override fun getLayoutId(): Int = R.layout.pdf_convert_preview_dialog_layout

    override fun getToolbarView(): View? =  binding.linearLayout

    override fun onViewCreatedInit(view: View) {
       binding.imageView.setOnClickListener{
           onCloseClick(it)
       }
    }



    /**
     * The bottom margin is a base dimension plus the keyboard height difference. The cast assumes
     * previewView sits in a LinearLayout.
     */
    private fun updateContentMargin(heightDifference: Int) {
        val view = binding.previewView
        val lp = view.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = resources.getDimensionPixelSize(R.dimen.pdf_save_as_content_padding_adjust) + heightDifference
        view.layoutParams = lp;
    }

    private fun onCloseClick(view: View) {
        PageNavigator.getInstance().requestBack(true)
        ConvertEvents.logConverterEvent("preview_page_close","start")
    }

    private fun onConvertClick(view: View) {
        ConvertEvents.logConverterEvent("preview_page_click","start")
        invokeBackResult()
    }


}
