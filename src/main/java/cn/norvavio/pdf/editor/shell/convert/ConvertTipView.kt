/*
 * Shows a banner with the outcome of a conversion at the top of an activity's content view. The
 * companion entry points skip the cases where no banner should appear; otherwise they build the
 * view, assign the tip data and attach it. Assigning convertTipBean binds the texts and colours
 * and schedules the animations. The banner fades in and slides down from above after 100 ms, then
 * slides back up after 3 seconds or when tapped, and removes itself from its parent when that
 * animation ends. A tap also opens the conversion records screen.
 */
package cn.norvavio.pdf.editor.shell.convert

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.ConvertEvents
import androidx.databinding.DataBindingUtil
import app.context.ContextHolder
import app.binding.SaveStateBinding
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable
import cn.norvavio.pdf.editor.PDFReader
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import convert.ConvertTipBean
import click.DebouncedClickListener
import com.alibaba.android.arouter.launcher.ARouter
import pdf.render.state.PageStateManager

class ConvertTipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleRes) {

    private var binding: SaveStateBinding? = null
    private lateinit var animator: ObjectAnimator

    /**
     * Every assignment rebinds and schedules a new show and hide pair. The entry points assign it
     * before the view is attached.
     */
    var convertTipBean: ConvertTipBean? = null
        set(value) {
            field = value
            bindData()
        }

    /**
     * Read at click time, so setting it after convertTipBean still takes effect. The click event
     * is logged only when this is true, and the compact entry point leaves it false.
     */
    var converting = false


    companion object {

        fun showTipView(activity: Activity?, convertTipBean: ConvertTipBean) {
            // While the app is in the background, the device only vibrates and no banner is built.
            if (ContextHolder.isBackground()) {
                PdfUtils.vibrate()
                return
            }

            if (null == activity) {
                return
            }

            if (activity.javaClass.name == ConvertStatusActivity::class.java.name) {
                return
            }

            // In PDFReader the banner is skipped when the page state mode is 2. The status and
            // records activities never show it.
            if (activity.javaClass.name == PDFReader::class.java.name && PageStateManager.getInstance().mode == 2) {
                return
            }

            if (activity.javaClass.name == ConvertRecordsActivity::class.java.name) {
                return
            }

            PdfUtils.vibrate()

            val convertTipView = ConvertTipView(activity)
            convertTipView.convertTipBean = convertTipBean
            convertTipView.converting = true
            // The full banner hides the secondary description line and keeps the title and the
            // coloured status line.
            convertTipView.binding?.saveNormalTip?.visibility = View.GONE

            val top = findContentView(activity)
            top?.addView(convertTipView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // A null or negative size is logged as null. Status -0x7FFFFFFA selects the completed
            // event name, and any other status selects the failed one.
            ConvertEvents.logConvertShowDetail(
                    if (convertTipBean.status == -0x7FFFFFFA) "completed_top_page" else "failed_top_page",
                    if ((convertTipBean.size ?: -1L) >= 0) convertTipBean.size else null,
                    convertTipBean.refer)
        }

        /**
         * 无状态tip显示
         */
        fun showTipViewCompact(activity: Activity?, convertTipBean: ConvertTipBean) {
            if (null == activity) {
                return
            }

            PdfUtils.vibrate()

            val convertTipView = ConvertTipView(activity)
            convertTipView.convertTipBean = convertTipBean
            // Compact mode hides the title and the status line, leaving only the plain
            // description, and logs no show event.
            convertTipView.binding?.titleText?.visibility = View.GONE
            convertTipView.binding?.saveState?.visibility = View.GONE

            val top = findContentView(activity)
            top?.addView(convertTipView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }

        /**
         * activity最顶层的视图
         */
        private fun findContentView(activity: Activity): ViewGroup? {
            return activity.findViewById(android.R.id.content)
        }

        @JvmStatic
        fun show(activity: Activity?, convertTipBean: ConvertTipBean) {
            showTipView(activity, convertTipBean)
        }


        /**
         * 无状态tip显示
         */
        @JvmStatic
        fun showCompact(activity: Activity?, convertTipBean: ConvertTipBean) {
            showTipViewCompact(activity, convertTipBean)
        }
    }

    init {
        // The layout is inflated without a root and then added. If binding stays null, bindData,
        // showTip and hideTip all return early.
        inflate(context, R.layout.view_convert_tip_layout, null)?.let {
            addView(it, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind<SaveStateBinding>(it)
        }
    }

    private fun bindData() {
        val binding = binding ?: return
        val bean = convertTipBean ?: return

        binding.iconState.setImageResource(bean.icon)
        binding.titleText.text = bean.title
        binding.saveState.text = bean.description
        binding.saveNormalTip.text = bean.description
        binding.contextBg.background = getShadowDrawable()

        // Example: status -0x1 gives the normal colour, status -0x7FFFFFFA gives the success
        // colour, and any other status, such as 0, gives the failed colour.
        val colorRes = when(bean.status) {
            -0x7FFFFFFA -> R.color.saved_success_color
            -0x1 -> R.color.saved_normal_color
            else -> R.color.saved_failed_color
        }
        binding.saveState.setTextColor(ResourceUtils.getColor(colorRes))

        binding.rootLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(clicked: View) {
                ARouter.getInstance()
                    .build("/editor/tool/convert/ConvertRecordsActivity")
                    .withString("pdf_refer", "top_banner")
                    .navigation()
                if (converting) {
                    ConvertEvents.logConvertClickDetail(
                            if (bean.status == -0x7FFFFFFA) "completed_top_btn" else "failed_top_btn",
                            if ((bean.size ?: -1L) >= 0) bean.size else null,
                            bean.refer)
                }
                hideTip()
            }
        })

        postDelayed({
            // 3秒后自动收起
            hideTip()
        }, 3000)

        postDelayed({ showTip() }, 100)

        // Set last so the view stays transparent until showTip fades it in 100 ms later.
        alpha = 0f
    }

    private fun hideTip() {
        val binding = binding ?: return
        // Both the click and the 3-second timer call this method. The initialization check lets
        // only the first call start the slide-up, so the view is removed only once.
        if (!::animator.isInitialized) {
            animator = ObjectAnimator.ofFloat(
                    this,
                    View.TRANSLATION_Y,
                    0f,
                    -binding.rootLayout.height.toFloat())
            animator.duration = 500
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    (parent as? ViewGroup)?.removeView(this@ConvertTipView)
                }
            })
            animator.start()
        }
    }

    private fun getShadowDrawable(): Drawable {
        val context = ContextHolder.getContext();
        val radius = DisplayUtil.dpToPx(context, 10f);
        return ShadowDrawable(
                ShadowProperty()
                    .setShadowColor(ResourceUtils.getColor(R.color.pdf_convert_shadow_color))
                    .setShadowPadding(
                            RectF(
                                    DisplayUtil.dpToPx(context, 16f),
                                    DisplayUtil.dpToPx(context, 20f) - DisplayUtil.dpToPxInt(context, 10),
                                    DisplayUtil.dpToPx(context, 16f),
                                    DisplayUtil.dpToPx(context, 20f) + DisplayUtil.dpToPxInt(context, 10)
                            )
                    )
                    .setShadowRadius(DisplayUtil.dpToPx(context, 30f).toInt())
                    .setShadowDy(DisplayUtil.dpToPxInt(context, 10))
                    .setShadowSide(0x1111),
                -1, radius, radius);
    }

    private fun showTip() {
        val binding = binding ?: return
        // The height is read when this posted call runs, not at bind time, when the view is not
        // yet attached. The slide starts one full banner height above the resting place.
        val translationY = ObjectAnimator.ofFloat(
                this,
                View.TRANSLATION_Y,
                -binding.rootLayout.height.toFloat(),
                0.toFloat())
        translationY.duration = 500
        translationY.start()

        val alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
        alphaAnim.duration = 500
        alphaAnim.start()
    }
}
