/*
 * Displays a user comment card: setting userCommentBean fills the avatar, name, job, comment, two
 * colored tags and five stars from the bean.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import app.binding2.ProfileBindingBase
import app.comment.UserCommentBean
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ImageLoader
import cn.norvavio.pdf.share.util.ResourceUtils

class RetainUserCommentView: FrameLayout {

    private var binding: ProfileBindingBase? = null
    /**
     * Every assignment rebinds at once; assigning null keeps whatever was shown before.
     */
    var userCommentBean: UserCommentBean? = null
        set(value) {
            field = value
            bindData(value)
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The card fills the frame's width and wraps its content height.
        View.inflate(context, R.layout.view_retain_user_comment_layout, null)?.apply {
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind<ProfileBindingBase>(this)
        }
    }

    private fun addStars() {
        binding?.run {
            val start = llStart ?: return
            val starWidth = DisplayUtil.dpToPxInt(start.context, 12)
            // Each call replaces the children of llStart with five 12dp stars.
            start.removeAllViews()
            for (i in 1..5) {
                val starImg = ImageView(start.context).apply {
                    setImageResource(R.drawable.dialog_icon_star_select)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                start.addView(starImg, starWidth, starWidth)
            }
        }
    }

    private fun bindData(data: UserCommentBean?) {
        binding?.apply {
            if (data == null) return
            ivHead.setImageResource(data.head)
            tvName.text = data.name
            tvJob.text = data.job
            tvContent.text = data.comment
            tvTag1.text = data.tag1
            (tvTag1.background as? GradientDrawable)?.setColor(data.color1)
            tvTag2.text = data.tag2
            (tvTag2.background as? GradientDrawable)?.setColor(data.color2)
            addStars()
            // 头像用 ImageLoader 加载
            val c = context ?: return
            // The head resource already set above is passed again as a drawable to ImageLoader,
            // with cache options and 30dp converted to pixels.
            ImageLoader.loadDrawable(
                c,
                ResourceUtils.getDrawable(data.head),
                ivHead,
                ImageLoader.cacheOptions(),
                DisplayUtil.dpToPxInt(c, 30)
            )
        }
    }
}
