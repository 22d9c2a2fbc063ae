/*
 * Shows account rows, section headers and action rows in one RecyclerView list built from ordered
 * sections keyed by row type. The map's insertion order, set by registerItemTypes, fixes the
 * display order. getItemAt and getSectionRange turn adapter positions into section offsets by
 * summing the sizes of earlier sections. replaceSection, clearSection and account deletion edit
 * one section and send matching fine-grained notifications. The mode field switches account rows
 * between selecting and deleting, and emptyState reports when the account section runs empty.
 */
package cloud.melberio.tabs


import com.ixveno.pdf.editor.R
import rows.AccountItem
import rows.RowItem
import rows.HeaderItem
import rows.ActionItem
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import app.analytics.Analytics

class AccountTabAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Keyed by row type. mutableMapOf keeps insertion order, so sections appear in the order their
     * types were first registered or added.
     */
    private val sections: MutableMap<Int, MutableList<RowItem>> = mutableMapOf()
    private var listener: AccountActionListener? = null

    // 1006 is the normal mode; any other value shows the delete controls
    private var mode: Int = 1006
    /**
     * Starts at -1 and is posted 103 once the account section, key 102, has no rows left after a
     * delete.
     */
    val emptyState = MutableLiveData<Int>(-1)

    // Maps an adapter position onto the item of the section it falls into
    private fun getItemAt(pos: Int): RowItem? {
        var total = 0
        sections.forEach { (_, list) ->
            if (list != null) {
                val size = list.size
                // Example: with sections of sizes 2 and 3 and pos 3, the first section gives 3-0,
                // which is not below 2, so total becomes 2. The second gives 3-2=1 and returns its
                // second row. Positions past the end return null.
                if (pos - total < size) {
                    return list[pos - total]
                }
                total += size
            }
        }
        return null
    }

    // Returns [start, end) adapter positions of a section, or null if it is missing or empty
    private fun getSectionRange(type: Int): IntArray? {
        var total = 0
        sections.forEach { (key, list) ->
            if (key == type && list != null && list.isNotEmpty()) {
                return intArrayOf(total, total + list.size)
            }
            // A matching but empty section only adds zero here and the search goes on, so the
            // result ends as null.
            total += list?.size ?: 0
        }
        return null
    }

    private fun removeItem(type: Int, pos: Int) {
        val list = sections[type]
        if (list != null && pos < list.size) {
            // The range is taken before removal. Removing from this list never shifts earlier
            // sections, so range[0] plus pos is the removed row's adapter position.
            val range = getSectionRange(type)
            list.removeAt(pos)
            if (range != null) {
                notifyItemRemoved(range[0] + pos)
            }
        }
    }

    /**
     * Removes the first account row in section 102 whose name equals name. It then posts 103 if
     * the section is empty, whether or not a row was removed.
     */
    private fun removeAccountByName(name: String?) {
        val list = sections[102] ?: return
        var pos = -1
        for (i in list.indices) {
            val item = list[i] as? AccountItem
            if (item?.getAccountName() == name) {
                pos = i
                break
            }
        }
        if (pos >= 0) {
            removeItem(102, pos)
        }
        if (list.size == 0) {
            emptyState.postValue(103)
        }
    }

    /**
     * Creates an empty list for each type, replacing any existing list without notifying. The
     * order of types given here fixes section order.
     */
    fun registerItemTypes(vararg itemTypes: Int) {
        itemTypes.forEach {
            sections[it] = mutableListOf()
        }
    }

    /**
     * Rebinds every row, because both action and account rows read mode in onBindViewHolder.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    fun setListener(listener: AccountActionListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        var count = 0
        sections.forEach { (_, list) ->
            count += list?.size ?: 0
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Int.MIN_VALUE for an unmapped position falls into the account branches of
        // onCreateViewHolder and onBindViewHolder.
        return getItemAt(position)?.type() ?: Int.MIN_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            101 -> {
                val item: HeaderItem? = getItemAt(position) as? HeaderItem
                val vh = holder as? HeaderViewHolder
                vh?.apply {
                    title?.text = item?.getTitle()
                    // With no item, the resource id -1 is passed to ResourceUtils.getDrawable.
                    icon?.setImageDrawable(ResourceUtils.getDrawable(item?.getIconRes() ?: -1))
                }
            }
            103 -> {
                val item: ActionItem = getItemAt(position) as? ActionItem ?: return
                val vh = holder as? ActionViewHolder
                vh?.apply {
                    title?.text = item.getTitle()
                    icon?.setImageResource(item.getIconRes())
                    // The listener captures this bound item, so it is set again on every bind as
                    // holders are recycled.
                    container?.setOnClickListener {
                        listener?.onActionClick(item)
                    }
                    // Outside mode 1006 the action row is disabled and faded to 20% opacity.
                    val apply = if (mode == 1006) {
                        Pair(true, 1.0f)
                    } else {
                        Pair(false, 0.2f)
                    }
                    container?.isEnabled = apply.first
                    container?.alpha = apply.second
                }
            }
            else -> {
                // Covers type 102 and any other type. Rows that are not an AccountItem are left
                // unbound.
                val item: AccountItem = getItemAt(position) as? AccountItem ?: return
                val vh = holder as? AccountViewHolder
                vh?.apply {
                    this.title?.text = item.getAccountName()
                    selectView?.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View?) {
                            // Selecting an account rebinds all rows so that the current-account
                            // marker moves.
                            AccountCloudHelper.setCurrentGoogleDriverAccount(item.getAccount())
                            this@AccountTabAdapter.notifyDataSetChanged()
                        }
                    })
                    deleteView?.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View?) {
                            val accountName = item.getAccountName()
                            // A null or empty name is skipped, so no delete reaches
                            // AccountCloudHelper.
                            if (accountName.isNullOrEmpty()) {
                                return
                            }
                            Analytics.track("tab_manage_setting_delete_btn")
                            AccountCloudHelper.deleteGoogleDriverAccount(accountName)
                            // Drops the row from the adapter after the helper delete, and may post
                            // the empty state.
                            removeAccountByName(accountName)
                        }
                    })
                    // In normal mode only selection is enabled. The disabled delete view is shown,
                    // with the current status icon, only for the current cloud account.
                    if (mode == 1006) {
                        selectView?.isEnabled = true
                        deleteView?.isEnabled = false
                        val currentCloudAccount = AccountCloudHelper.getCurrentCloudAccountName()
                        if (currentCloudAccount != null && currentCloudAccount == item.getAccountName()) {
                            deleteView?.visibility = View.VISIBLE
                            statusIcon?.setImageResource(R.drawable.account_status_current)
                        } else {
                            deleteView?.visibility = View.INVISIBLE
                        }
                    } else {
                        selectView?.isEnabled = false
                        deleteView?.isEnabled = true
                        deleteView?.let { deleteButton ->
                            val width = deleteButton.width.toFloat()
                            deleteButton.visibility = View.VISIBLE
                            statusIcon?.setImageResource(R.drawable.account_status_deleting)
                            // The button starts one width to the right, or to the left in RTL, and
                            // slides to 0 over 300 ms. For example, width 120 starts at
                            // translationX 120, or -120 in RTL. A button not yet laid out has
                            // width 0 and does not move.
                            val offset = if (DisplayUtil.isRtlLayout()) {
                                -width
                            } else {
                                width
                            }
                            val objectAnimator = ObjectAnimator.ofFloat(deleteButton, View.TRANSLATION_X,
                                    offset, 0F)
                            objectAnimator.duration = 300
                            objectAnimator.interpolator = LinearInterpolator()
                            objectAnimator.start()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            101 -> {
                val v = mInflater.inflate(R.layout.account_tab_item_header, parent, false)
                HeaderViewHolder(v)
            }
            103 -> {
                val v = mInflater.inflate(R.layout.account_tab_item_action, parent, false)
                ActionViewHolder(v)
            }
            else -> {
                val v = mInflater.inflate(R.layout.account_tab_item_account, parent, false)
                AccountViewHolder(v)
            }
        }
    }

    /**
     * Replaces the rows of one section. If the type has no section yet, it is added after all
     * existing sections in map order.
     */
    fun replaceSection(type: Int, insertList: List<RowItem>) {
        val list = sections[type]
        val addSize = insertList.size
        // Taken before the list changes. It is null when the section is absent or empty, and then
        // no change to the old rows is notified.
        val range = getSectionRange(type)
        if (list == null) {
            sections[type] = ArrayList(insertList)
            val newRange = getSectionRange(type)
            // Nothing is notified when the inserted list is empty.
            if (newRange != null) {
                notifyItemRangeInserted(newRange[0], addSize)
            }
        } else {
            val removeSize = list.size
            list.clear()
            // Equal sizes are reported as an in-place change; otherwise a remove and then an
            // insert are sent. Example: a section at position 2 going from 3 to 5 rows sends
            // remove(2, 3) and then insert(2, 5).
            if (removeSize == addSize) {
                list.addAll(insertList)
                if (range != null) {
                    notifyItemRangeChanged(range[0], addSize)
                }
            } else {
                if (range != null) {
                    notifyItemRangeRemoved(range[0], removeSize)
                }
                list.addAll(insertList)
                val newRange = getSectionRange(type)
                if (newRange != null) {
                    notifyItemRangeInserted(newRange[0], addSize)
                }
            }
        }
    }

    /**
     * Empties a section but keeps its key, so its place in the order holds for later
     * replaceSection calls. An unknown type only changes nothing.
     */
    fun clearSection(type: Int) {
        val list = sections[type]
        val range = getSectionRange(type)
        list?.clear()
        if (range != null) {
            // The count is end minus start, which is the old section size.
            notifyItemRangeRemoved(range[0], range[1] - range[0])
        }
    }

    /**
     * Views are nullable because findViewById returns null when an id is absent from the inflated
     * layout. Binding uses safe calls throughout.
     */
    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.account_title)
        val selectView: View? = itemView.findViewById(R.id.account_container)
        val deleteView: View? = itemView.findViewById(R.id.account_delete)
        val statusIcon: ImageView? = itemView.findViewById(R.id.account_status)
    }

    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View? = itemView.findViewById(R.id.register_container)
        val title: TextView? = itemView.findViewById(R.id.register_title)
        val icon: ImageView? = itemView.findViewById(R.id.register_icon)
    }

    /**
     * Looks up the same view ids as ActionViewHolder, so the header and action layouts share ids.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.register_title)
        val icon: ImageView? = itemView.findViewById(R.id.register_icon)
    }

    companion object

}
