/*
 * Shows a text symbol on a coloured frame. The constructor inflates and binds a layout.
 * refreshView fills the text from AppPreferences.headerSymbol and tints the root frame with one of
 * five hex colours, chosen by an index stored in TemporaryPrefs. If inflation gives null, binding
 * stays null and every method quietly does nothing.
 */
package cn.norvavio.pdf.login.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.login.ui.FrameTextBinding
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.share.AppPreferences
import settings.TemporaryPrefs

class HeadSymbolView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: FrameTextBinding? = null

    private val colors = arrayListOf("#FF5E00", "#0058BD", "#00C099", "#FFAE00", "#8C3FFB")

    init {
        val layoutView: View? = inflate(context, R.layout.view_head_symbol_layout, null)
        if (layoutView != null) {
            addView(layoutView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(layoutView)
        }
    }

    fun setTextSize(size: Float) {
        binding?.symbolText?.setTextSize(size)
    }

    fun refreshView() {
        val binding = this.binding ?: return
        binding.symbolText.text = AppPreferences.getInstance().headerSymbol
        try {
            // The stored index must be 0 to 4. Any other index throws here, and the catch keeps
            // the background's current colour. A background that is not a GradientDrawable is also
            // left as it is.
            val color = Color.parseColor(colors[TemporaryPrefs.getHeaderSymbolColor()])
            (binding.rootFrame.background as? GradientDrawable)?.setColor(color)
        } catch (e: Exception) {
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate only when the view is inflated from XML. A view built in
        // code must call refreshView itself.
        refreshView()
    }
}
