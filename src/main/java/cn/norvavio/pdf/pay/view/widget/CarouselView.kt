/*
 * Shows a horizontally paged carousel of PayItem banners, with a row of indicator dots and
 * optional timed auto-advance. The XML attributes read in init set the dot drawables, the item
 * background, the image scale type and the bottom margin of the dots. bind stores the key and loop
 * flag and registers listeners. It then loads the banner list and rebuilds the dots and adapter;
 * setupPager must run after loadBanners because it reads banners. onPageSelected swaps the dot
 * drawables and widths and reschedules scrollRunnable. It does this on autoScrollHandler, which
 * exists only between startAutoScroll and stopAutoScroll.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.binding2.CarouselItemBinding
import app.binding2.CarouselViewBinding
import app.comment.VipPayConfig
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.entity.PayItem
import cn.norvavio.pdf.share.adapter.BasePagerAdapter
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 带有小圆点的ViewPager
 */
class CarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        0
) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var autoLoop = false
    /**
     * Position last passed to onPageSelected, and reset to 0 by bind; its dot is switched back to
     * normal when another page is selected.
     */
    private var currentPage = 0
    private var pagerAdapter: BasePagerAdapter<PayItem, CarouselItemBinding>? = null
    /**
     * Created on the main looper by startAutoScroll and set to null by stopAutoScroll; while it is
     * null, every scheduling call does nothing, so auto-advance stays off.
     */
    private var autoScrollHandler: Handler? = null
    private val dotMargin: Int = DisplayUtil.dpToPxInt(context, 3)
    private val dotWidth: Int = ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_carouse_banner_dot_width)
    private val dotHeight: Int = ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_carouse_banner_dot_height)
    private val selectedDotWidth: Int =
        ResourceUtils.getDimensionPx(R.dimen.pdf_pay_member_carouse_banner_dot_selected_width)
    private var selectDrawable: Drawable?
    private var normalDrawable: Drawable?
    private var banners: List<PayItem>
    private var bannerBackground: Drawable?
    internal var bottomNavDotMargin: Float = 0f
    /**
     * Null means each item's image keeps the scale type set in its own layout.
     */
    private var scaleType: ScaleType? = null
    private var binding: CarouselViewBinding? = null
    private var dataKey: String? = null

    init {
        selectDrawable = ResourceUtils.getDrawable(R.drawable.pdf_pay_member_carousel_dot_select_drawable)
        normalDrawable = ResourceUtils.getDrawable(R.drawable.pdf_pay_member_carousel_dot_normal_drawable)
        banners = ArrayList()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CarouselView, defStyleAttr, 0)
        // Drawables given in XML replace the defaults loaded above only when they are present.
        val selectDrawable = typedArray.getDrawable(R.styleable.CarouselView_selectDrawableId)
        if (selectDrawable != null) {
            this.selectDrawable = selectDrawable
        }
        val normalDrawable = typedArray.getDrawable(R.styleable.CarouselView_normalDrawableId)
        if (normalDrawable != null) {
            this.normalDrawable = normalDrawable
        }
        bannerBackground = typedArray.getDrawable(R.styleable.CarouselView_bannerBgDrawable)
        bottomNavDotMargin = typedArray.getDimension(R.styleable.CarouselView_bottomNavDotMargin, 0f)
        // The attribute picks a ScaleType by index; -1 (attribute absent) or any value outside
        // 0..7 leaves scaleType null.
        val scaleId = typedArray.getInt(R.styleable.CarouselView_scaleType, -1)
        this.scaleType = when (scaleId) {
            0 -> ScaleType.MATRIX
            1 -> ScaleType.FIT_XY
            2 -> ScaleType.FIT_START
            3 -> ScaleType.FIT_CENTER
            4 -> ScaleType.FIT_END
            5 -> ScaleType.CENTER
            6 -> ScaleType.CENTER_CROP
            7 -> ScaleType.CENTER_INSIDE
            else -> null
        }
        typedArray.recycle()

        // The layout is inflated without a parent and then added at full size; every later use
        // goes through binding?., so a null binding makes those steps do nothing.
        View.inflate(context, R.layout.pdf_pay_member_carouse_view, null)?.apply {
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding = DataBindingUtil.bind<CarouselViewBinding>(this)
        }
    }

    private fun setupPager() {
        // Old dots are cleared so that repeated bind calls do not stack them.
        binding?.dotContainer?.removeAllViews()

        val size = banners.size
        for (i in 0 until size) {
            // Dots are added only when there is more than one banner, so with one banner the
            // container stays empty; the first dot starts selected to match currentItem 0.
            if (size > 1) {
                val view = ImageView(context)
                view.setImageDrawable(if (i == 0) selectDrawable else normalDrawable)
                val imageViewParams =
                    LinearLayout.LayoutParams(dotWidth, dotHeight)
                imageViewParams.setMargins(dotMargin, 0, dotMargin, 0)
                view.layoutParams = imageViewParams
                binding?.dotContainer?.addView(view)
            }
        }

        // 预加载banner大图
        val images = ArrayList<Any>()
        for (banner in banners) {
            banner.img?.let { images.add(it) }
        }
        // Only non-null img values are passed on for preloading.
        PdfUtils.preloadImages(images)

        val adapter =
            object : BasePagerAdapter<PayItem, CarouselItemBinding>(
                context, banners, R.layout.pdf_pay_member_carouse_item
            ) {
                override fun bindItem(binding: CarouselItemBinding?, item: PayItem?, position: Int) {
                    item ?: return
                    binding?.let {
                        scaleType?.let { type -> it.ivBanner.scaleType = type }
                        bannerBackground?.let { drawable -> it.container.background = drawable }
                        it.setItem(item)

                        // 先按默认图的宽高比设置banner比例
                        val defaultDrawable = ResourceUtils.getDrawable(item.default)
                        // Only a BitmapDrawable yields a bitmap; a vector or other drawable gives
                        // null, and then no ratio is applied.
                        val defaultBitmap = (defaultDrawable as? BitmapDrawable)?.bitmap
                        applyAspectRatio(it, defaultBitmap)

                        // The default resource is the placeholder; both listener methods return
                        // false, so Glide still puts the result or the error state into ivBanner.
                        Glide.with(context).load(item.img)
                            .placeholder(item.default)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean = false

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // 大图载入后按大图的宽高比调整
                                    applyAspectRatio(it, (resource as? BitmapDrawable)?.bitmap)
                                    return false
                                }
                            })
                            .into(it.ivBanner)
                    }
                }

                /**
                 * 按 bitmap 原始宽高比设置 iv_banner 的尺寸比例。
                 */
                private fun applyAspectRatio(binding: CarouselItemBinding, bitmap: Bitmap?) {
                    // A null or recycled bitmap leaves the previous ratio in place.
                    bitmap ?: return
                    if (bitmap.isRecycled) return
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.container)
                    // The "h," prefix makes ConstraintLayout derive the height from the width: a
                    // 750x300 bitmap gives "h,750:300", so a banner 1080px wide becomes 432px
                    // tall.
                    constraintSet.setDimensionRatio(
                        R.id.iv_banner,
                        "h," + bitmap.width + ":" + bitmap.height
                    )
                    constraintSet.applyTo(binding.container)
                }

                // With more than one item the count is Int.MAX_VALUE / 2 (1073741823), so the
                // pager can keep advancing forward; getItem folds each position back into the
                // list.
                override fun getCount(): Int = if (items.size > 1) Int.MAX_VALUE / 2 else items.size

                override fun getItem(position: Int): PayItem {
                    val size = items.size
                    // For 3 items, position 7 maps to item 1.
                    var pos = position % size
                    if (pos < 0) {
                        pos = size + position
                    }
                    return super.getItem(pos)
                }
            }
        this.pagerAdapter = adapter
        binding?.viewPager?.apply {
            this.adapter = adapter
            currentItem = 0
        }
    }

    private fun loadBanners() {
        banners = VipPayConfig.buildBannerList(dataKey, autoLoop)
    }

    private fun setupListeners() {
        val bd = binding ?: return
        // Removing the listener before adding it keeps a repeated bind from registering it twice.
        bd.viewPager.removeOnPageChangeListener(this)
        bd.viewPager.addOnPageChangeListener(this)
        // The pre-draw listener removes itself after one pass, so each bind applies the margin
        // once.
        bd.dotContainer.viewTreeObserver.addOnPreDrawListener(
            PreDrawMarginListener(bd, this)
        )
    }

    private val scrollRunnable = object : Runnable {
        override fun run() {
            // Advancing by one fires onPageSelected, which updates the dots; the runnable then
            // posts itself again 3000 ms later while the handler exists.
            binding?.viewPager?.let { it.currentItem += 1 }
            autoScrollHandler?.postDelayed(this, 3000)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val dotContainer = binding?.dotContainer ?: return
        val childCount = dotContainer.childCount
        (dotContainer.getChildAt(position % childCount) as? ImageView)
            ?.setImageDrawable(selectDrawable)
        (dotContainer.getChildAt(currentPage % childCount) as? ImageView)
            ?.setImageDrawable(normalDrawable)
        currentPage = position
        // Clearing and reposting means that any page change, manual or automatic, restarts the
        // 3-second wait before the next advance.
        autoScrollHandler?.removeCallbacksAndMessages(null)
        autoScrollHandler?.postDelayed(scrollRunnable, 3000)
        // Every dot is resized on each selection: only the dot at position modulo the item count
        // gets selectedDotWidth, and the rest get dotWidth, all with dotHeight.
        for (i in 0 until dotContainer.childCount) {
            var width = dotWidth
            val height = dotHeight
            // 轮播图小圆点的大小是不同的
            val p1 = pagerAdapter?.items?.size ?: 0
            if (i == position % p1) {
                width = selectedDotWidth
            }
            dotContainer.getChildAt(i)?.run {
                setViewSize(this, width, height)
            }
        }
    }

    /**
     * The existing params object is changed in place and no layout is requested here, so the new
     * size appears on the next layout pass.
     */
    private fun setViewSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams
        params.width = width
        params.height = height
    }

    /**
     * Each call resets currentPage to 0 and rebuilds everything from the freshly loaded list.
     */
    fun bind(businessKey: String?, loop: Boolean) {
        dataKey = businessKey
        autoLoop = loop
        currentPage = 0
        setupListeners()
        loadBanners()
        setupPager()
    }

    fun stopAutoScroll() {
        autoScrollHandler?.removeCallbacksAndMessages(null)
        // Setting the handler to null also stops onPageSelected from rescheduling.
        autoScrollHandler = null
    }

    /**
     * An existing handler is reused; the first advance comes 3000 ms after this call.
     */
    fun startAutoScroll() {
        if (autoScrollHandler == null) {
            autoScrollHandler = Handler(context.mainLooper)
        }
        autoScrollHandler?.postDelayed(scrollRunnable, 3000)
    }
}
