/*
 * Shows a tab picker as one grid list: a header, the selected tabs, a footer, then the available
 * tabs, with both groups held in the two lists passed to the constructor. Adapter positions map to
 * list indices by fixed offsets: selected index = position - 1, available index = position -
 * selectList.size - 2. Taps move a tab between the lists, and long presses or slow drags start
 * ItemTouchHelper reordering, which comes back through onItemMove. Each data change calls
 * persistLists, and moves between groups also fly a bitmap snapshot of the tab to its new cell
 * over the RecyclerView's parent.
 */
package app.tabs.drag

import app.analytics.Analytics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.context.ContextHolder
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable
import click.DebouncedClickListener
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ToastUtils
import com.ixveno.pdf.editor.R
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.OnItemMoveListener
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIcon
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager
import settings.TemporaryPrefs

/**
 * Tab拖拽适配器
 * 支持拖拽排序、显示/隐藏Tab
 */
class TabDragAdapter(
    private val context: Context,
    private val helper: ItemTouchHelper,
    private val selectList: MutableList<TabIcon>,
    private val moveList: MutableList<TabIcon>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemMoveListener {

    /**
     * Gets the tapped tab's view and its selected-list index (position - 1) when its action view
     * is tapped while dragging is off.
     */
    private var callback: ScrollListener? = null

    fun setCallback(listener: ScrollListener?) {
        this.callback = listener
    }

    /**
     * Header and footer are single rows that bound the selected group; every row after the footer
     * is an available tab.
     */
    companion object {
        private const val VIEW_TYPE_NORMAL = 102
        private const val VIEW_TYPE_ADD = 104
        private const val VIEW_TYPE_HEADER = 101
        private const val VIEW_TYPE_FOOTER = 103
    }

    /**
     * Time of the last ACTION_DOWN, shared by all tab holders; 0 means no press is in progress.
     */
    private var lastTouchTime = 0L
    private var dragEnabled = true

    /**
     * Nullable, but onCreateViewHolder dereferences it with !!.
     */
    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Example with 3 selected and 2 available tabs: 0 header, 1–3 normal, 4 footer, 5–6 add. With
     * no selected tabs the footer is at 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_HEADER
            position == selectList.size + 1 -> VIEW_TYPE_FOOTER
            position in 1..selectList.size -> VIEW_TYPE_NORMAL
            else -> VIEW_TYPE_ADD
        }
    }

    /**
     * The +2 counts the header and footer rows.
     */
    override fun getItemCount(): Int = selectList.size + moveList.size + 2

    /**
     * Positions are adapter positions, so the item is read at from - 1; a from outside the
     * selected range returns early, and a target tab whose id is 1 or 3 blocks the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val item = selectList.getOrNull(fromPosition - 1) ?: return
        val targetItem = selectList.getOrNull(toPosition - 1)
        if (targetItem?.id == 1 || targetItem?.id == 3) return
        
        // Remove then insert at the target index keeps the list in the same order the grid shows
        // after notifyItemMoved.
        selectList.removeAt(fromPosition - 1)
        selectList.add(toPosition - 1, item)
        notifyItemMoved(fromPosition, toPosition)
        persistLists()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = inflater!!
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = layoutInflater.inflate(R.layout.listitem_tabpicker_header, parent, false)
                TextViewHolder(view)
            }
            VIEW_TYPE_NORMAL -> {
                val view = layoutInflater.inflate(R.layout.listitem_tabpicker_tab, parent, false)
                TabItemHolder(view, parent)
            }
            VIEW_TYPE_FOOTER -> {
                val view = layoutInflater.inflate(R.layout.listitem_tabpicker_footer, parent, false)
                TextViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.listitem_tabpicker_add, parent, false)
                AddTabHolder(view)
            }
        }
    }

    /**
     * Binds by the holder's view type, not by recomputing it from the position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                (holder as? TextViewHolder)?.titleView?.text = 
                    ResourceUtils.getString2(R.string.tab_select)
            }
            VIEW_TYPE_NORMAL -> {
                val tabHolder = holder as TabItemHolder
                val item = selectList.getOrNull(position - 1) ?: return
                tabHolder.titleView?.text = item.name
                tabHolder.iconView?.setImageResource(item.iconRes)
                tabHolder.actionView?.setImageResource(R.drawable.home_tab_remove)
                
                // The canMove branch below sets actionView visibility again, so canMove decides
                // its final state.
                tabHolder.actionView?.visibility = if (dragEnabled) View.VISIBLE else View.GONE
                tabHolder.setTabIcon(item)
                val canMove = item.canMove
                if (canMove) {
                    tabHolder.actionView?.visibility = View.VISIBLE
                    tabHolder.backgroundView?.alpha = 1f
                    tabHolder.maskView?.visibility = View.VISIBLE
                } else {
                    tabHolder.actionView?.visibility = View.GONE
                    tabHolder.backgroundView?.alpha = 0.5f
                    tabHolder.maskView?.visibility = View.INVISIBLE
                }
            }
            VIEW_TYPE_ADD -> {
                val addHolder = holder as AddTabHolder
                // Subtracts the header, the selected block and the footer; with 3 selected tabs,
                // position 5 reads moveList[0].
                val item = moveList.getOrNull(position - selectList.size - 2) ?: return
                addHolder.titleView?.text = item.name
                addHolder.iconView?.setImageResource(item.iconRes)
                addHolder.actionView?.setImageResource(R.drawable.home_tab_add)
                addHolder.actionView?.visibility = if (dragEnabled) View.VISIBLE else View.GONE
            }
            VIEW_TYPE_FOOTER -> {
                (holder as? TextViewHolder)?.titleView?.text = 
                    ResourceUtils.getString2(R.string.tab_available)
            }
        }
    }

    // ---------------- ViewHolder ----------------

    open inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tabpicker_title)
        val iconView: ImageView? = itemView.findViewById(R.id.tabpicker_icon)
        val actionView: ImageView? = itemView.findViewById(R.id.tabpicker_action)
        val backgroundView: View? = itemView.findViewById(R.id.tabpicker_background)
        val maskView: View? = itemView.findViewById(R.id.item_mask)
    }

    inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tabpicker_title)
    }

    inner class TabItemHolder(itemView: View, parent: ViewGroup) : TabViewHolder(itemView) {
        private var tabIcon: TabIcon? = null

        fun setTabIcon(icon: TabIcon) {
            this.tabIcon = icon
        }

        init {
            // With drag on, the tap removes the tab; with drag off, it only reports the tab to the
            // callback.
            actionView?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    val position = adapterPosition
                    if (dragEnabled) {
                        Analytics.track("tab_googledrive_remove_btn")
                        val recyclerView = parent as? RecyclerView ?: return
                        val layoutManager = recyclerView.layoutManager ?: return
                        // Position selectList.size + 2 is the first available tab, whose cell the
                        // removed tab will take; the fly animation runs only when that view is
                        // attached.
                        val holder = layoutManager.findViewByPosition(selectList.size + 2)
                        val addView = layoutManager.findViewByPosition(position)
                        if (recyclerView.indexOfChild(holder) >= 0) {
                            val gridLayoutManager = layoutManager as? GridLayoutManager
                            val spanCount = gridLayoutManager?.spanCount ?: 0
                            var x: Int
                            var y: Int
                            // Counted before the removal. With 4 columns and 5 selected tabs, (5 -
                            // 1) % 4 == 0, so the target is the footer cell at position 6 instead
                            // of the first available tab.
                            if ((selectList.size - 1) % spanCount == 0) {
                                val view = layoutManager.findViewByPosition(selectList.size + 2 - 1)
                                x = view?.left ?: 0
                                y = view?.top ?: 0
                            } else {
                                x = holder?.left ?: 0
                                y = holder?.top ?: 0
                            }
                            // The data move happens before the animation starts, and the snapshot
                            // is taken from addView, the view still at the tapped position.
                            moveToAvailableList(this@TabItemHolder)
                            animateFly(recyclerView, addView, x.toFloat(), y.toFloat())
                        } else {
                            moveToAvailableList(this@TabItemHolder)
                        }
                        val activity = v?.context as? Activity
                        if (activity != null) {
                            showTip(activity, ResourceUtils.getString2(R.string.uc_drive_tab_remove_tip))
                        }
                    } else {
                        if (v != null) callback?.onScrollChanged(v, position - 1)
                    }
                }
            })

            // A long press turns drag mode on if it was off and starts a drag only for movable
            // tabs; returning true consumes the long click.
            backgroundView?.setOnLongClickListener { v ->
                if (!dragEnabled && parent is RecyclerView) {
                    enableDrag(parent)
                }
                val canMove = tabIcon?.canMove ?: false
                if (canMove) {
                    helper.startDrag(this@TabItemHolder)
                }
                true
            }

            // While drag is on, a move more than 100 ms after the down starts a drag. If no down
            // was recorded, lastTouchTime is 0 and the first move starts it. Returning false lets
            // click and long-click handling still see the events.
            backgroundView?.setOnTouchListener { _, event ->
                if (dragEnabled) {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastTouchTime = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            lastTouchTime = 0L
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastTouchTime > 100) {
                                val canMove = tabIcon?.canMove ?: false
                                if (canMove) {
                                    helper.startDrag(this@TabItemHolder)
                                }
                            }
                        }
                    }
                }
                false
            }
        }
    }

    inner class AddTabHolder(itemView: View) : TabViewHolder(itemView) {
        init {
            backgroundView?.setOnClickListener { clickedView ->
                Analytics.track("tab_googledrive_add_btn")
                val recyclerView = clickedView.parent as? RecyclerView ?: return@setOnClickListener
                val layoutManager = recyclerView.layoutManager ?: return@setOnClickListener
                val position = adapterPosition
                val sourceView = layoutManager.findViewByPosition(position)
                // Equals selectList.size, the position of the last selected tab before the new one
                // is appended.
                val targetIndex = selectList.size - 1 + 1
                val targetView = layoutManager.findViewByPosition(targetIndex)

                if (targetView != null && recyclerView.indexOfChild(targetView) >= 0) {
                    var destX = targetView.left
                    var destY = targetView.top
                    // The position the new tab will take once appended: selectList.size + 1.
                    val itemCount = selectList.size - 1 + 2
                    val lastColumnPosition = (layoutManager as? GridLayoutManager)?.spanCount ?: 0
                    // The column the new tab lands in. With 4 columns and 4 selected tabs, 4 % 4
                    // == 0, so it starts a new row at the footer's current cell.
                    val currentColumnIndex = (itemCount - 1) % lastColumnPosition
                    
                    if (currentColumnIndex == 0) {
                        val nextView = layoutManager.findViewByPosition(itemCount)
                        destX = nextView?.left ?: 0
                        destY = nextView?.top ?: 0
                    } else {
                        // Otherwise the target is the cell beside the current last selected tab,
                        // to its left in RTL layouts.
                        if (DisplayUtil.isRtlLayout()) {
                            destX -= targetView.width
                        } else {
                            destX += targetView.width
                        }
                        
                        // 列表已滚动到底部且可选区新起一行时，按滚动状态修正纵向目标位置
                        val lastVisiblePos = (layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
                        // itemCount - 1 - selectList.size - 2 is the available-list index of the
                        // last tab; when that is 0 modulo the column count, the last row holds one
                        // tab and disappears after the move, which shifts the grid.
                        if (lastVisiblePos == this@TabDragAdapter.itemCount - 1 &&
                            (this@TabDragAdapter.itemCount - 1 - selectList.size - 2) % lastColumnPosition == 0) {
                            val firstVisiblePos = (layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition()
                            if (firstVisiblePos != null && firstVisiblePos == 0) {
                                val firstCompletePos = (layoutManager as? GridLayoutManager)
                                    ?.findFirstCompletelyVisibleItemPosition()
                                if (firstCompletePos != 0) {
                                    // The first row is only partly shown, so the target moves by
                                    // how far it is scrolled off, minus top padding.
                                    val offset = -recyclerView.getChildAt(0).top
                                    destY += offset - recyclerView.paddingTop
                                }
                            } else {
                                destY += targetView.height
                            }
                        }
                    }

                    val lastVisiblePosition = (layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
                    // When the tapped tab is the last visible one and neither it nor the target
                    // starts a row, the notification waits for the 360 ms fly animation; the lists
                    // themselves change at once in both branches.
                    if (position == lastVisiblePosition && 
                        (position - selectList.size - 2) % lastColumnPosition != 0 && 
                        currentColumnIndex != 0) {
                        notifyAddMovedDelayed(this)
                    } else {
                        notifyAddMoved(this)
                    }

                    animateFly(recyclerView, sourceView, destX.toFloat(), destY.toFloat())

                    val activity = clickedView.context as? Activity
                    if (activity != null) {
                        showTip(activity, ResourceUtils.getString2(R.string.uc_drive_tab_add_tip))
                    }
                } else {
                    // Without an attached target view the tab moves with no animation or tip.
                    notifyAddMoved(this)
                }
            }
        }
    }

    // ---------------- 工具 ----------------

    fun showTip(activity: Activity, tip: String) {
        // The callback styles the toast's dialog once it is created.
        ToastUtils.showToastWithLayout(activity, tip, R.layout.tab_toast_layout,
            ShadowDialogCallback())
    }

    private class ShadowDialogCallback : ToastUtils.ToastCallback {
        override fun onDialogCreated(dialog: Dialog) {
            // Returns without styling if the toast layout has no item_mask view.
            val shadowView = dialog.findViewById<View>(R.id.item_mask) ?: return
            shadowView.background = createShadowDrawable()
        }
        
        private fun createShadowDrawable(): Drawable {
            val context = ContextHolder.getContext()
            val radius = DisplayUtil.dpToPx(context, 5.0f)
            val paddingLeft = DisplayUtil.dpToPx(context, 16.0f)
            val paddingTop = DisplayUtil.dpToPx(context, 20.0f)
            val radius2 = DisplayUtil.dpToPx(context, 20.0f)
            val dx = DisplayUtil.dpToPx(context, 5.0f)
            val color = ResourceUtils.getColor(R.color.tab_toast_shadow)
            
            // The top and bottom shadow padding are shortened by 2 and 1 shadow offsets: with dx =
            // 5 dp, top is 10 dp and bottom 15 dp, while left and right stay 16 dp.
            val shadowBuilder = ShadowProperty()
                .setShadowColor(color)
                .setShadowPadding(RectF(paddingLeft.toFloat(), paddingTop.toFloat() - 2 * dx,
                    paddingLeft.toFloat(), paddingTop.toFloat() - dx))
                .setShadowDy(dx.toInt())
                .setShadowRadius(radius2.toInt())
                .setShadowSide(4369)
            
            return ShadowDrawable(shadowBuilder, Color.WHITE, radius.toFloat(), radius.toFloat())
        }
    }

    /**
     * Appends nothing: the tab goes to the front of the available list, so the adapter moves it to
     * position selectList.size + 2 after removal. Example: 3 selected, removing position 2 leaves
     * 2 selected, footer at 3 and the tab at 4.
     */
    private fun moveToAvailableList(holder: TabItemHolder) {
        val position = holder.adapterPosition
        val index = position - 1
        if (index > selectList.size - 1) return
        val item = selectList.getOrNull(index) ?: return
        selectList.removeAt(index)
        moveList.add(0, item)
        notifyItemMoved(position, selectList.size + 2)
        persistLists()
    }

    /**
     * After the append, selectList.size is the new tab's position. Example: 3 selected and a tap
     * on position 6 gives 4 selected and a move from 6 to 4.
     */
    private fun notifyAddMoved(holder: AddTabHolder) {
        val newPosition = moveFromAvailable(holder)
        if (newPosition == -1) return
        val targetPosition = selectList.size - 1 + 1
        notifyItemMoved(newPosition, targetPosition)
    }

    /**
     * selectList.size is read when the posted task runs, not when it is posted.
     */
    private fun notifyAddMovedDelayed(holder: AddTabHolder) {
        val newPosition = moveFromAvailable(holder)
        if (newPosition == -1) return
        MainThreadHandler.getInstance().postDelayed({
            notifyItemMoved(newPosition, selectList.size - 1 + 1)
        }, 360)
    }

    /**
     * Returns the tab's old adapter position, or -1 when the index is outside the available list;
     * the tab is appended to the end of the selected list.
     */
    private fun moveFromAvailable(holder: AddTabHolder): Int {
        val position = holder.adapterPosition
        val index = position - selectList.size - 2
        if (index > moveList.size - 1) return -1
        val item = moveList.getOrNull(index) ?: return -1
        moveList.removeAt(index)
        selectList.add(item)
        persistLists()
        return position
    }

    /**
     * Stores the id of the last selected tab; an empty list stores nothing.
     */
    private fun saveLastSelected() {
        if (selectList.isEmpty()) return
        val lastTab = selectList.get(selectList.lastIndex)
        TemporaryPrefs.setEditorMainHomeTabSlide(context, lastTab.id)
    }

    /**
     * Ends the fly animation by removing the overlay and showing the source view again if it is
     * still hidden.
     */
    private class AnimationEndListener(
        private val group: ViewGroup,
        private val imageView: ImageView,
        private val sourceView: View
    ) : Animation.AnimationListener {
        
        override fun onAnimationEnd(animation: Animation) {
            group.removeView(imageView)
            if (sourceView.visibility == View.INVISIBLE) {
                sourceView.visibility = View.VISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }

    /**
     * The source and destination coordinates are both RecyclerView child positions, so their
     * difference is the translation applied to the overlay.
     */
    private fun animateFly(recyclerView: RecyclerView, sourceView: View?, destX: Float, destY: Float) {
        val group = recyclerView.parent as? ViewGroup ?: return
        if (sourceView == null) return
        val imageView = createDragImage(group, recyclerView, sourceView)
        val animation = createTranslateAnimation(
            destX - sourceView.left,
            destY - sourceView.top
        )
        // Hides the real cell so only the flying copy is seen; AnimationEndListener shows it
        // again.
        sourceView.visibility = View.INVISIBLE
        imageView.startAnimation(animation)
        animation.setAnimationListener(AnimationEndListener(group, imageView, sourceView))
    }

    private fun createDragImage(group: ViewGroup, recyclerView: RecyclerView, sourceView: View): ImageView {
        // Clearing the cache before turning it on makes the snapshot reflect the view's current
        // drawing.
        sourceView.destroyDrawingCache()
        sourceView.isDrawingCacheEnabled = true
        
        val imageView = ImageView(recyclerView.context)
        // The bitmap is created before the cache is turned off below.
        val bitmap = Bitmap.createBitmap(sourceView.drawingCache)
        imageView.setImageBitmap(bitmap)
        sourceView.isDrawingCacheEnabled = false
        
        val sourceLocation = IntArray(2)
        sourceView.getLocationOnScreen(sourceLocation)
        val rootLocation = IntArray(2)
        recyclerView.getLocationOnScreen(rootLocation)
        
        // Both margins are measured from the RecyclerView's left and top on screen.
        val params = FrameLayout.LayoutParams(bitmap.width, bitmap.height)
        // Places the snapshot over the source cell, given that the parent is laid out with
        // FrameLayout parameters.
        params.setMargins(
            sourceLocation[0] - rootLocation[0], 
            sourceLocation[1] - rootLocation[1], 
            0, 
            0
        )
        group.addView(imageView, params)
        return imageView
    }

    /**
     * Starts at the overlay's own position and ends at absolute pixel offsets.
     */
    private fun createTranslateAnimation(toXDelta: Float, toYDelta: Float): TranslateAnimation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.ABSOLUTE, toXDelta,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.ABSOLUTE, toYDelta
        ).apply {
            // 360 ms matches the delay used in notifyAddMovedDelayed.
            duration = 360L
            // Keeps the overlay at its end point until the end listener removes it.
            fillAfter = true
        }
    }

    /**
     * Only sets the flag; the RecyclerView argument is not used.
     */
    private fun enableDrag(recyclerView: RecyclerView) {
        dragEnabled = true
    }

    /**
     * Called after every list change, so stored order matches the lists at each step.
     */
    private fun persistLists() {
        saveLastSelected()
        TabIconManager.saveHiddenOrder(selectList)
        TabIconManager.saveVisibleOrder(moveList)
    }
}
