/*
 * Builds short lists of user testimonial cards for a scene from parallel string arrays loaded from
 * resources. Each scene owns four consecutive array slots, found through categoryOffsets, and
 * createUser assembles one card per slot from the name, job, comment and tag arrays plus an avatar
 * and a tag color pair. getRetainUsersFor shuffles a scene's four cards, returns up to sampleSize
 * and records them in lastShownUsers. getRetainUsers draws from the same four cards for the
 * current category but leaves out any card in that record, so it only excludes cards after
 * getRetainUsersFor has run.
 */
package app.comment

import app.attribution.AttributionManager
import app.context.ContextHolder
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.util.ResourceUtils

object RetainUserProvider {

    /**
     * 获取场景相关的用户评论资源
     */
    private val retainUserNames =
        ContextHolder.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_arrays)
    private val retainUserJobs =
        ContextHolder.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_job_arrays)
    private val retainUserComments =
        ContextHolder.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_comment_arrays)
    private val retainUserTagFirst =
        ContextHolder.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_tag_first_arrays)
    private val retainUserTagSecond =
        ContextHolder.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_tag_second_arrays)

    // 场景到数组下标起始值的映射
    private val categoryOffsets = hashMapOf(
        "edit" to 0,
        "scan" to 4,
        "convert" to 8,
        "fillform" to 12,
        "sign" to 16,
        "annotate" to 20
    )

    // 上一次展示的用户列表
    private var lastShownUsers: ArrayList<UserCommentBean>? = null

    /**
     * Chosen by slot modulo 4, and scenes start on multiples of 4, so the four cards of a scene
     * get four different pairs; e.g. slot 17 uses the second pair.
     */
    private val tagColorPairs = arrayListOf(
        R.color.pdf_pay_member_new_retain_tag_1_color to R.color.pdf_pay_member_new_retain_tag_2_color,
        R.color.pdf_pay_member_new_retain_tag_2_color to R.color.pdf_pay_member_new_retain_tag_3_color,
        R.color.pdf_pay_member_new_retain_tag_3_color to R.color.pdf_pay_member_new_retain_tag_4_color,
        R.color.pdf_pay_member_new_retain_tag_1_color to R.color.pdf_pay_member_new_retain_tag_4_color
    )

    /**
     * Builds a new list on each call; its 25 entries cover every slot the offsets reach, which is
     * 0 to 23.
     */
    private fun getAvatarResIds(): ArrayList<Int> {
        val avatarResIds = arrayListOf<Int>()
        avatarResIds.add(R.drawable.profile_picture_eight)
        avatarResIds.add(R.drawable.profile_picture_eightteen)
        avatarResIds.add(R.drawable.profile_picture_eleven)
        avatarResIds.add(R.drawable.profile_picture_five)
        avatarResIds.add(R.drawable.profile_picture_four)
        avatarResIds.add(R.drawable.profile_picture_fourteen)
        avatarResIds.add(R.drawable.profile_picture_nine)
        avatarResIds.add(R.drawable.profile_picture_nineteen)
        avatarResIds.add(R.drawable.profile_picture_one)
        avatarResIds.add(R.drawable.profile_picture_seven)
        avatarResIds.add(R.drawable.profile_picture_seventeen)
        avatarResIds.add(R.drawable.profile_picture_six)
        avatarResIds.add(R.drawable.profile_picture_sixteen)
        avatarResIds.add(R.drawable.profile_picture_ten)
        avatarResIds.add(R.drawable.profile_picture_thirteen)
        avatarResIds.add(R.drawable.profile_picture_three)
        avatarResIds.add(R.drawable.profile_picture_twelve)
        avatarResIds.add(R.drawable.profile_picture_twenty)
        avatarResIds.add(R.drawable.profile_picture_twentyeight)
        avatarResIds.add(R.drawable.profile_picture_twentyfive)
        avatarResIds.add(R.drawable.profile_picture_twentyfour)
        avatarResIds.add(R.drawable.profile_picture_twentyone)
        avatarResIds.add(R.drawable.profile_picture_twentythree)
        avatarResIds.add(R.drawable.profile_picture_twentytwo)
        avatarResIds.add(R.drawable.profile_picture_two)
        return avatarResIds
    }


    /**
     * 获取当前场景类别
     */
    fun getCurrentCategory(): String {
        // Example: an ad group of "scan" returns "scan", while an empty or unknown ad group gives
        // "edit", so the result is always a key of categoryOffsets.
        val adGroupId = AttributionManager.adGroupId
        return if (adGroupId.isEmpty() || !categoryOffsets.containsKey(adGroupId)) {
            "edit"
        } else {
            adGroupId
        }
    }

    private fun createUser(index: Int): UserCommentBean {
        val pair = tagColorPairs[index % tagColorPairs.size]
        // Arrays shorter than the slot fall back to a default string resource for that field,
        // while the job is read at slot modulo 4, so slot 22 takes job 2.
        return UserCommentBean(
            getAvatarResIds().getOrElse(index) { R.drawable.profile_picture_one },
            retainUserNames.getOrElse(index) {
                ResourceUtils.getString2(R.string.new_retain_user1)
            },
            retainUserJobs[index % 4],
            retainUserComments.getOrElse(index) {
                ResourceUtils.getString2(R.string.new_retain_user_comment1)
            },
            retainUserTagFirst.getOrElse(index) {
                ResourceUtils.getString2(R.string.new_retain_user_tag_first1)
            },
            retainUserTagSecond.getOrElse(index) {
                ResourceUtils.getString2(R.string.new_retain_user_tag_second1)
            },
            ResourceUtils.getColorOrDefault(pair.first),
            ResourceUtils.getColorOrDefault(pair.second)
        )
    }

    /**
     * 获取当前场景的用户评论资源（默认动作）
     */
    fun getRetainUsers(sampleSize: Int = 3): List<UserCommentBean> {
        val result = ArrayList<UserCommentBean>()

        val category = getCurrentCategory()
        if (category.isEmpty())
            return result

        // Example: "sign" starts at 16, so slots 16 to 19 are built; cards equal to one in
        // lastShownUsers are dropped before shuffling, so fewer than sampleSize may come back.
        val startIndex = categoryOffsets[category] ?: return result

        val usersToShow = (startIndex until startIndex + 4)
            .map {
                val user = createUser(it)
                if (lastShownUsers?.contains(user) == true) null else user
            }
            .filterNotNull()
            .shuffled()
            .take(sampleSize)

        result.addAll(usersToShow)

        // Unlike getRetainUsersFor, this does not record the returned cards in lastShownUsers.
        return result
    }

    fun getRetainUsersFor(sampleSize: Int, scene: String?): List<UserCommentBean> {
        val result = ArrayList<UserCommentBean>()
        var category = ""
        // "launch", a null or empty scene, and any scene without an offset all use
        // getCurrentCategory; only a known key such as "convert" (slots 8 to 11) is used as given.
        if (scene == "launch") {
            category = getCurrentCategory()
        } else if (scene.isNullOrEmpty()) {
            category = getCurrentCategory()
        } else if (categoryOffsets.containsKey(scene)) {
            category = scene
        }
        else {
            category = getCurrentCategory()
        }
        val startIndex = categoryOffsets[category] ?: return result

        val endIndex = (startIndex until startIndex + 4).toList()

        val usersToShow = endIndex
            .map {
                val user = createUser(it)
                user
            }
            .shuffled()
            .take(sampleSize)  // 限制返回的数量

        result.addAll(usersToShow)

        // Saved so that the next getRetainUsers call skips these cards.
        lastShownUsers = result
        return result
    }

}
