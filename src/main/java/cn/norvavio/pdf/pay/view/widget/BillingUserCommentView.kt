/*
 * Shows a card for one user comment. Assigning userCommentBean stores the bean, fills in the
 * avatar, name, job and comment text, and then rebuilds a row of five star icons. Nothing is
 * filled in until the property is set. Assigning null, or a bean when binding is null, leaves the
 * existing content unchanged.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import app.binding2.UserInfoBaseBinding
import app.comment.UserCommentBean
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * 用户评论的view
 */
class BillingUserCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: UserInfoBaseBinding? = null

    init {
        View.inflate(context, R.layout.view_billing_user_comment_layout, null)?.let {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    /**
     * 添加星星信息
     */
    private fun addStars() {
        // Clearing the layout first means repeated binds never stack extra stars. Each star is
        // 16dp square, and each one after the first has a 2dp start margin, so the row spans 5×16
        // + 4×2 = 88dp.
        binding?.startLayout?.let { layout ->
            layout.removeAllViews()
            val starWidthHeight = DisplayUtil.dpToPxInt(layout.context, 16)
            val marginWidth = DisplayUtil.dpToPxInt(layout.context, 2)
            // 添加五颗星星
            (1..5).forEach { index ->
                ImageView(layout.context).apply {
                    setImageResource(R.drawable.icon_premium_account_star)
                    scaleType = ImageView.ScaleType.FIT_XY
                }.also {
                    val params = ViewGroup.MarginLayoutParams(
                        starWidthHeight,
                        starWidthHeight
                    )
                    if (index != 1) {
                        params.marginStart = marginWidth
                    }
                    layout.addView(it, params)
                }
            }
        }
    }

    /**
     * The field is stored before binding, so the getter returns the new bean even when nothing
     * could be drawn.
     */
    var userCommentBean: UserCommentBean? = null
        set(value) {
            field = value
            bindUserCommentBean(field)
        }

    /**
     * 绑定用户数据
     */
    private fun bindUserCommentBean(bean: UserCommentBean?) {
        binding ?: return
        bean ?: return
        // bean.head is used as a drawable resource id.
        binding!!.avatarView.setImageResource(bean.head)
        binding!!.nameView.text = bean.name
        binding!!.jobView.text = bean.job
        binding!!.contentView.text = bean.comment

        // Each bind replaces the star views in startLayout with five new ones.
        addStars()
        binding!!.avatarView.setImageDrawable(ResourceUtils.getDrawable(bean.head))
    }
}
