/*
 * Shows a single horizontal row of items inside a HorizontalScrollView. Every child goes into one
 * lazily created inner LinearLayout, because the addView and removeAllViews overrides redirect to
 * that container instead of the scroll view itself. Items arrive either through layoutItems, which
 * sizes each one to a fraction of the width, or through populate, which takes views from a
 * caller's renderer and keeps their own widths. The laidOut flag set by populate stops onMeasure
 * from resizing the children. Auto-scroll drives an OverScroller through computeScroll. A gesture
 * detector can ask the parent not to intercept mostly horizontal drags.
 */
package cn.norvavio.pdf.share.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.GestureDetectorCompat
import app.context.ContextHolder
import app.highlight.HighlightView
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.util.DisplayUtil
import kotlin.math.abs

class FlowScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): HorizontalScrollView(context, attrs, defStyleAttr) {

    private val scroller: OverScroller
    private val gestureDetector: GestureDetectorCompat

    private var touchSlop = 0
    /**
     * Item count and per-item width feed the auto-scroll distance; each is set by whichever of
     * populate or layoutItems ran last.
     */
    private var itemCount = 0
    private var itemWidth = 0

    private var containerLayout: LinearLayout? = null

    private var intercept = false
    private var laidOut = false
    private var equalWidth = false
    /**
     * Number of items meant to fit in one viewport width; the default is 4.
     */
    private var columns: Int = 4

    fun startAutoScrollDefault(delay: Boolean) {
        startAutoScroll(repeat = delay)
    }

    /**
     * 水平滚动
     * @param duration Long:滚动完的时间
     * @param repeat Boolean:是否往返
     */
    fun startAutoScroll(duration: Long = 1500L, repeat: Boolean) {
        //前置延时500ms再动画切换
        postDelayed({
            //距离
            val distance = itemWidth * (itemCount - columns)
            //方向
            val direction = if (DisplayUtil.isRtlLayout()) -1 else 1
            // The distance is the part of the row that does not fit: with itemWidth 270, 6 items
            // and 4 columns it is 540 px, or -540 in RTL. The scroll starts 500 ms after the call.
            startScrollAnimation(scrollX, scrollY, distance * direction,
                    0, duration)
            if (repeat) {
                // The return leg is queued to start right when the forward scroll's duration ends.
                scheduleScroll(duration, -distance * direction)
            }
        }, 500)
    }

    private fun scheduleScroll(delay: Long, distance: Int) {
        // The delay value is also used as the animation duration, so the return trip takes as long
        // as the wait before it.
        postDelayed({
            startScrollAnimation(scrollX, scrollY, distance, 0, delay)
        }, delay)
    }

    fun startScrollAnimation(startX: Int, startY: Int, distanceX: Int, distanceY: Int, duration: Long) {
        scroller.startScroll(startX, startY, distanceX, distanceY, duration.toInt())
        invalidate()
    }

    override fun computeScroll() {
        // The scroller steps only along X; the view is always scrolled to y 0 and redrawn until
        // the scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidate()
        }
        super.computeScroll()
    }

    //滑动方向事件拦截
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The gesture detector reports true for a scroll only when horizontal movement outweighs
        // vertical, so the parent is told not to intercept only then.
        if (intercept && gestureDetector.onTouchEvent(ev)) {
            //告诉父控件，我这里使用，你别拦截
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun <T> populate(viewItems: List<T>, customRenderView: ItemRenderer<T>) {
        equalWidth = false
        // Setting laidOut makes onMeasure leave these renderer-provided widths alone.
        laidOut = true
        val size = viewItems.size
        itemCount = size
        if (containerLayout == null) {
            containerLayout = LinearLayout(context)
            containerLayout!!.orientation = LinearLayout.HORIZONTAL
            // Uses super.addView so the container goes into the scroll view itself rather than
            // through the redirecting addView override.
            super.addView(containerLayout)
        }
        // The override only clears the container's children, so the container created just above
        // stays in place.
        removeAllViews()
        val paddingDp = 8
        val paddingPx = DisplayUtil.dpToPxInt(ContextHolder.getContext(), paddingDp)
        viewItems.forEachIndexed { index, viewItem ->
            val view = customRenderView.render(viewItem)
            val observer = view.viewTreeObserver
            observer.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Runs once per view, just before its first draw, when its layout params
                    // exist; the listener is removed at once so margins are not added again.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    val layoutParams = view.layoutParams
                    // Every item overwrites itemWidth, so the auto-scroll distance uses the width
                    // of whichever item drew last; it is 0 when there are no layout params.
                    itemWidth = layoutParams?.width ?: 0
                    val isFirst = index == 0
                    val isLast = index == viewItems.size - 1
                    if (isFirst || isLast) {
                        val layoutParams1 = view.layoutParams
                        val params = layoutParams1 as? MarginLayoutParams
                        if (params != null) {
                            if (isFirst) {
                                // Adds an 8 dp gap before the first item and after the last,
                                // giving the row edge padding without padding the scroll view.
                                params.marginStart = paddingPx
                            }
                            if (isLast) {
                                params.marginEnd = paddingPx
                            }
                        }
                        view.layoutParams = params
                    }
                    return true
                }
            })
            containerLayout?.addView(view)
        }
    }

    override fun addView(child: View) {
        // Both addView overloads route children, including inflated XML children, into the inner
        // container, keeping the scroll view with its single allowed child.
        addToContainer(child, null)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        addToContainer(child, params)
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams,
                                 preventRequestLayout: Boolean): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Items from populate keep their own widths; only items from layoutItems are resized.
        if (laidOut) return
        if (containerLayout != null) {
            val count = containerLayout!!.childCount
            val width = measuredWidth
            for (i in 0 until count) {
                val child: View? = containerLayout!!.getChildAt(i)
                if (child != null) {
                    val lp = child.layoutParams
                    // Recomputed from the measured width: at 1080 px with 4 columns each child
                    // gets 270 px; with equalWidth and 6 children each gets 180 px.
                    lp.width = if (equalWidth) width / count else width / columns
                    child.layoutParams = lp
                }
            }
        }
    }

    fun setViews(items: List<HighlightView>) {
        // Uses layout mode 1, so each item is fully bound, and keeps the current column count.
        setItemsInColumn(items, 1)
    }
    
    fun setItemsInColumn(items: List<HighlightView>, layout: Int) {
        layoutItems(items, false, layout, columns)
    }
    
    /**
     * Because the scroll view holds only the container, this normally returns the container
     * itself.
     */
    val lastChild: View
        get() = getChildAt(childCount - 1)
    
    /**
     * Gives callers the inner row, creating it on first use in the same way as populate and
     * layoutItems.
     */
    val container: LinearLayout
        get() {
            if (containerLayout == null) {
                containerLayout = LinearLayout(context)
                containerLayout!!.orientation = LinearLayout.HORIZONTAL
                super.addView(containerLayout)
            }

            return containerLayout!!
        }
    
    fun setPaddingTop(padding: Int) {
        setPadding(paddingLeft, padding, paddingRight, paddingBottom)
    }
    
    fun setPaddingBottom(padding: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, padding)
    }
    
    fun layoutItems(items: List<HighlightView>, equalWidth: Boolean, layout: Int,
                            columns: Int) {
        this.equalWidth = equalWidth
        this.columns = columns
        itemCount = items.size
        var width = measuredWidth
        // Before the first measure pass the width is 0, so the screen width stands in for it in
        // the division.
        if (width == 0) {
            width = DisplayUtil.getRealScreenWidth(context)
        }
        if (containerLayout == null) {
            containerLayout = LinearLayout(context)
            containerLayout!!.orientation = LinearLayout.HORIZONTAL
            super.addView(containerLayout)
        }
        removeAllViews()
        for (item in items) {
            val view = createItemView(item, layout)
            itemWidth = width / columns
            if (equalWidth) {
                // With equalWidth, all items share the full width rather than one column each;
                // onMeasure later recomputes this from the real measured width.
                itemWidth = width / items.size
            }
            val params = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            containerLayout!!.addView(view, params)
        }
    }
    
    // layout 为 1 时填充文字、图标和右上角标，否则只加载布局
    private fun createItemView(item: HighlightView, layout: Int,
                               layoutId: Int = R.layout.public_flow_item): View {
        // The view is inflated against this scroll view with attachToRoot false, so it takes
        // matching layout params but is not added here.
        return if (layout == 1) {
            val view = LayoutInflater.from(context).inflate(layoutId, this,
                        false) as RelativeLayout
            val paddingH = DisplayUtil.dpToPxInt(context, 10)
            view.setPadding(paddingH, 0, paddingH, 0)
            // All four ids must exist in the layout; the non-null assertions throw otherwise.
            val text = view.findViewById<AppCompatTextView>(R.id.text)!!
            val image = view.findViewById<AppCompatImageView>(R.id.image)!!
            val topRightIcon = view.findViewById<AppCompatImageView>(R.id.top_right_icon)!!
            val itemContent = view.findViewById<LinearLayoutCompat>(R.id.item_content)!!
            // The value -1 means "leave as inflated": startColor is passed as a string resource,
            // endColor as an image resource and blinkCount as the corner icon resource.
            if (item.startColor != -1) {
                text.setText(item.startColor)
            }
            if (item.endColor != -1) {
                image.setImageResource(item.endColor)
            }
            if (item.blinkCount != -1) {
                // The corner icon is shown only when blinkEnabled is true and hidden otherwise;
                // when blinkCount is -1 its visibility is left untouched.
                if (item.blinkEnabled) {
                    topRightIcon.setImageResource(item.blinkCount)
                    topRightIcon.visibility = VISIBLE
                } else {
                    topRightIcon.visibility = GONE
                }
            }
            item.toggleHighlight(itemContent)
            // The item itself handles clicks on the content area.
            itemContent.setOnClickListener(item)
            view
        } else {
            LayoutInflater.from(context).inflate(layoutId, this, false) as RelativeLayout
        }
    }
    
    override fun removeAllViews() {
        // Only the container is emptied; the scroll view's own child, the container, is never
        // removed.
        if (containerLayout != null && containerLayout!!.childCount != 0) {
            containerLayout!!.removeAllViews()
        }
    }
    
    private fun addToContainer(child: View, params: ViewGroup.LayoutParams?) {
        if (containerLayout == null) {
            containerLayout = LinearLayout(context)
            containerLayout!!.orientation = LinearLayout.HORIZONTAL
            super.addView(containerLayout)
        }
        var lp = params
        if (lp == null) {
            // Children added without params get wrap-content in both directions.
            lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        containerLayout!!.addView(child, lp)
    }

    fun interface ItemRenderer<T> {
        fun render(viewItem: T): View
    }

    companion object {}

    init {
        isFillViewport = true
        scroller = OverScroller(context)
        gestureDetector = GestureDetectorCompat(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    //滑动监听
                    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                        // If either delta is zero, the default listener's answer is used.
                        // Otherwise it is horizontal when, for example, dx 6 and dy 10 with
                        // touchSlop 8 give 6 > 2.
                        val simpleOnScroll = if (distanceX == 0f || distanceY == 0f) {
                            super.onScroll(e1, e2, distanceX, distanceY)
                        } else {
                            abs(distanceX) > abs(distanceY) - touchSlop
                        }
                        return simpleOnScroll
                    }
                })
    }
}
