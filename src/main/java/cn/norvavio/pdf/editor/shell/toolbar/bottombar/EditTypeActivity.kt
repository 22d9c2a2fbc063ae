/*
 * Shows a bottom sheet of edit tools whose layout is bound to a ToolActionViewModel scoped to this
 * activity. contentLayout binds the view, attaches the view model and closes the sheet whenever
 * busy changes. Once the sheet is ready, onBottomSheetReady gives the seven layout panels one
 * round background and the ten labels one text color. isNightMode reads shared state from the
 * AnnotationTaskQueue singleton.
 */
package cn.norvavio.pdf.editor.shell.toolbar.bottombar

import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProviders

import app.binding.ItemInfoBinding
import app.editor.ToolActionViewModel
import annotationsupport.AnnotationTaskQueue

import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity

import com.alibaba.android.arouter.facade.annotation.Route

import app.shell.ReaderThemeManager

@Route(path = "/reader/EditTypeActivity")
class EditTypeActivity : BaseBottomSheetAdapterNightActivity() {

    /**
     * Null until contentLayout binds the view; if bind returns null, the run block is skipped and
     * every later binding?. access yields null.
     */
    private var binding: ItemInfoBinding? = null
    private var viewModel: ToolActionViewModel? = null

    /**
     * Night mode is on only while the reading mode (the state holder's width) is 16; any other
     * mode gives the normal styling.
     */
    override fun isNightMode() =
            AnnotationTaskQueue.getInstance().stateHolder.width == 16

    override fun contentLayout(view: View) {
        binding = DataBindingUtil.bind(view)

        binding?.run {
            // Taken from this activity's provider, so the same instance survives configuration
            // changes while the activity lives; it is assigned before the !! below, so that
            // dereference cannot see null.
            this@EditTypeActivity.viewModel = ViewModelProviders.of(this@EditTypeActivity).get(ToolActionViewModel::class.java)
            setViewModel(this@EditTypeActivity.viewModel)

            // Any change to busy (a tool was picked) hides the sheet, whichever property id fired.
            this@EditTypeActivity.viewModel!!.busy.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                    hideBottomSheet(false)
                }
            })
        }
    }

    override fun onBottomSheetReady() {
        // One drawable instance is passed for all seven panels, and one color for all ten labels.
        val drawable = ContextCompat.getDrawable(this, R.drawable.tool_btn_bg_round_night)
        ReaderThemeManager.setBackgrounds(drawable, binding?.layout1, binding?.layout2, binding?.layout3,
                binding?.layout4, binding?.layout5, binding?.layout6, binding?.layout7)
        val color = ContextCompat.getColor(this, R.color.tool_night_text_color)
        ReaderThemeManager.setTextColors(color, binding?.text1, binding?.text2, binding?.text3, binding?.text4,
                binding?.text5, binding?.text6, binding?.text7, binding?.text8, binding?.text9, binding?.text10)
    }

    override fun getContentLayoutId() = R.layout.activity_edit_type
}
