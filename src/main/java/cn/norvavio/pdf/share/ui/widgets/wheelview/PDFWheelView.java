/*
 * Holds the touch, scroll and paint state of a wheel picker view. Touch events go into a
 * GestureDetector backed by a WheelFlingListener bound to this view, with long press turned off.
 * Motion runs off the UI thread on one single-thread scheduled executor: startScroll schedules a
 * WheelFlingTask every 5 ms, and scrollByAction schedules a FlingTask every 10 ms to snap to the
 * nearest item. At most one such future is kept in scheduledFuture, and each new schedule first
 * calls cancelScroll. Scroll position lives in totalScrollY, exposed through getTotalScrollY and
 * setTotalScrollY, and colours and text size from XML attributes feed three Paint objects.
 */
package cn.norvavio.pdf.share.ui.widgets.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import wheeladapter.WheelAdapter;
import app.wheel.OnItemSelectedListener;
import app.wheel.WheelFlingListener;
import ui.wheel.FlingTask;
import ui.wheel.WheelFlingTask;
import ui.wheel.WheelHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PDFWheelView extends View {
    /**
     * Packed colour ints passed as the fallback to TypedArray.getColor when the layout gives no
     * textColorCenter or textColorOut attribute.
     */
    private static final int DEFAULT_TEXT_COLOR_CENTER = -14718485;
    private static final int DEFAULT_TEXT_COLOR_OUT = -6579301;
    private Context context;
    private Paint selectPaint;
    private Paint textPaintCenter;
    private Paint textPaintOut;
    private int textSize;
    private Handler handler;
    private GestureDetector gestureDetector;
    private ScheduledFuture<?> scheduledFuture;
    /**
     * 初始显示的位置
     */
    private int initPosition;
    /**
     * 是否循环播放标识
     */
    private boolean cyclic;
    private int currentItem;
    /**
     * 整体偏移的距离
     */
    private float totalScrollY;

    private ScheduledExecutorService executor;

    private Typeface typeface;

    private int visibleCount;

    /**
     * Snap distance in pixels handed to FlingTask, positive or negative depending on which
     * neighbouring item boundary is closer.
     */
    private int scrollOffset;

    private float startY;

    private long lastTime;
    private int gravity;

    private int dividerOffset;

    private int dividerEnd;

    private float dividerPadding;

    private int selectColor;

    private DividerType selectType;

    private int textXOffset;

    private int textColorCenter;

    private int textColorOut;

    private int measuredHeight;
    private int measuredWidth;

    /**
     * Holds the raw width MeasureSpec from the last onMeasure, with mode and size still packed
     * together.
     */
    private int measureWidth;


    public static enum TouchAction {
        CLICK,
        FLING,
        DAGGLE
    }

    public static enum DividerType {
        /**
         * 分割线类型
         */
        DIVIDER,
        /**
         * 带底色
         */
        FILLBG

    }

    public PDFWheelView(@NonNull Context context) {
        this(context, null);
    }

    public PDFWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One background thread runs every scroll task in turn, so scroll steps never overlap;
        // each view creates its own executor.
        executor = Executors.newSingleThreadScheduledExecutor();
        typeface = Typeface.MONOSPACE;
        visibleCount = 7;
        scrollOffset = 0;
        startY = 0;
        lastTime = 0;
        gravity = Gravity.CENTER;
        dividerOffset = 0;
        dividerEnd = 0;
        this.context = context;
        // Base text size from the dimen resource; an XML textSize attribute read below replaces
        // it.
        textSize = getResources().getDimensionPixelSize(R.dimen.public_wheelview_select_size);
        // Divider padding steps with screen density, e.g. density 1.5 gives 3.6, 2.5 gives 6.0,
        // and 3.5 gives 3.5 × 2.5 = 8.75.
        float density = getResources().getDisplayMetrics().density;
        if (density < 1.0F) {
            dividerPadding = 2.4F;
        } else if (1.0F <= density && density < 2.0F) {
            dividerPadding = 3.6F;
        } else if (1.0F <= density && density < 2.0F) {
            dividerPadding = 4.5F;
        } else if (2.0F <= density && density < 3.0F) {
            dividerPadding = 6.0F;
        } else if (density >= 3.0F) {
            dividerPadding = density * 2.5F;
        }
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PDFWheelView, 0, 0);
            // Gravity defaults to CENTER when the attribute is absent; the textSize read below is
            // truncated to whole pixels by getDimensionPixelOffset.
            gravity = typedArray.getInt(R.styleable.PDFWheelView_gravity, Gravity.CENTER);
            textColorOut = typedArray.getColor(R.styleable.PDFWheelView_textColorOut, DEFAULT_TEXT_COLOR_OUT);
            textColorCenter = typedArray.getColor(R.styleable.PDFWheelView_textColorCenter, DEFAULT_TEXT_COLOR_CENTER);
            textSize = typedArray.getDimensionPixelOffset(R.styleable.PDFWheelView_textSize, textSize);
            // recycle must follow the last read, since the TypedArray cannot be used after it.
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        handler = new WheelHandler(this);
        // With long press disabled, holding a finger still and then dragging keeps producing
        // scroll callbacks instead of ending in a long-press event.
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));

        gestureDetector.setIsLongpressEnabled(false);

        cyclic = true;

        totalScrollY = 0;
        // -1 means no item has been set through setCurrentItem yet.
        initPosition = -1;

        initPaints();
    }


    private void refreshLayout() {

    }

    private void initPaints() {
        textPaintOut = new Paint();
        textPaintOut.setColor(textColorOut);
        textPaintOut.setTextSize(textSize);
        textPaintOut.setAntiAlias(true);
        textPaintOut.setTypeface(typeface);
        textPaintCenter = new Paint();
        textPaintCenter.setColor(textColorCenter);
        textPaintCenter.setAntiAlias(true);
        // The centre paint gets a fixed 20 dp size here rather than textSize, so XML textSize and
        // setTextSize only change the outer paint.
        textPaintCenter.setTextSize(DisplayUtil.dpToPxInt(context, 20));
        textPaintCenter.setTypeface(typeface);
        selectPaint = new Paint();
        selectPaint.setColor(selectColor);
        selectPaint.setAntiAlias(true);
        // Switches the whole view to a software layer, so it draws without hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Cancels with interruption so a running task step can be stopped; the reference is cleared
     * only when the future was still live.
     */
    public void cancelScroll() {
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public final void notifyScrollEnd() {
    }

    /**
     * Replaces any running scroll with a fling task that starts at once and repeats with 5 ms
     * between the end of one run and the start of the next; velocityY is passed through unchanged.
     */
    public final void startScroll(float velocityY) {
        cancelScroll();
        scheduledFuture = executor.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);

    }

    public final WheelAdapter getAdapter() {
        return null;
    }

    public final int getCurrentItem() {
        return 0;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    private float itemHeight;

    public int getItemsCount() {
        return 0;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }


    /**
     * 拖动或惯性滑动后，先算出到最近条目的偏移，再按该偏移滚动对齐
     */
    public void scrollByAction(TouchAction action) {
        // Stops the current task first so the snap cannot run alongside a fling.
        cancelScroll();
        if (action == TouchAction.FLING || action == TouchAction.DAGGLE) {
            float itemHeight = this.itemHeight;
            // Folds totalScrollY into 0..itemHeight even when negative: with itemHeight 40, -50
            // gives ((-10) + 40) % 40 = 30 and 55 gives 15. If itemHeight is 0 the float remainder
            // is NaN, which casts to 0.
            int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);// 当前的位置Y
            scrollOffset = offset;
            // Past half an item it rolls forward to the next boundary, otherwise back: offset 30
            // with itemHeight 40 gives +10, and offset 15 gives -15.
            if (offset > itemHeight / 2.0F) {
                scrollOffset = (int) (itemHeight - offset);// 需要滚动距离Y
            } else {
                scrollOffset = -offset;// 需要滚动距离Y
            }
        }

        // For CLICK the offset is not recomputed, so FlingTask gets whatever scrollOffset holds
        // from the last snap, or 0 before any.
        scheduledFuture = executor.scheduleWithFixedDelay(new FlingTask(this, scrollOffset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size comes from the measuredWidth and measuredHeight fields, not from the
        // specs passed in.
        this.measureWidth = widthMeasureSpec;
        refreshLayout();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every event, including ACTION_DOWN, so the view keeps getting the
        // rest of each gesture; the detector's own result is not used.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public final void setAdapter(WheelAdapter adapter) {
        refreshLayout();
        invalidate();
    }

    public final void setCurrentItem(int currentItem) {
        // Resets totalScrollY to 0 so the new item is shown with no leftover scroll offset, and
        // initPosition records the same index.
        this.currentItem = currentItem;
        this.initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        selectPaint.setColor(selectColor);
    }

    public void setSelectType(DividerType selectType) {
        this.selectType = selectType;
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        textPaintCenter.setColor(textColorCenter);
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        textPaintOut.setColor(textColorOut);
    }

    public final void setTextSize(float textSize) {
        if (textSize > 0.0F) {
            // The value is multiplied by display density, e.g. 16 at density 2.0 becomes 32 px,
            // then truncated to int; zero or negative sizes are ignored.
            this.textSize = (int) (context.getResources().getDisplayMetrics().density * textSize);
            textPaintOut.setTextSize(this.textSize);
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        // Any non-zero offset resets the centre paint's horizontal text scale to 1.0, while zero
        // leaves the scale as it is.
        if (textXOffset != 0) {
            textPaintCenter.setTextScaleX(1.0F);
        }
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // Both paints get the new typeface at once; the field itself is read by initPaints only
        // during construction.
        textPaintOut.setTypeface(typeface);
        textPaintCenter.setTypeface(this.typeface);
    }
}
