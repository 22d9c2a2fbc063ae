/*
 * A RelativeLayout that paints a filled card with a blurred shadow behind its children and
 * enlarges its measured size to leave room for that shadow, with each side able to opt out through
 * the excludePosition bit flags. Attributes are read once in the constructor and baked into two
 * Paint objects; onMeasure grows the size, onLayout derives the card rectangle from the final
 * size, and onDraw paints it. The flags, as tested below, are 0x0001 left, 0x0010 top, 0x0100
 * right and 0x1000 bottom.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

public class ShadowLayout extends RelativeLayout {
    // 阴影的颜色
    private int shadowColor;
    // 阴影扩散范围值
    private float shadowRadius;
    public final int shadowOffset = 10;
    private float layoutRadius;
    private int backgroundColor;
    protected Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected RectF bounds = new RectF();
    /**
     * Defaults to the bottom flag alone, so the bottom side gets no extra height and its card edge
     * is pushed below the view.
     */
    protected int excludePosition = 0x1000;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowRadius = 10;
        initAttributes(attrs);

    }

    private void initAttributes(AttributeSet attrs) {
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default; the
        // software layer lets the shadow layer on shadowPaint render around shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        shadowColor = attributes.getColor(R.styleable.ShadowLayout_shadowColor, Color.parseColor("#1A000000"));
        excludePosition = attributes.getInt(R.styleable.ShadowLayout_excludePosition, 0x1000);
        shadowRadius = attributes.getDimension(R.styleable.ShadowLayout_shadowRadius, DisplayUtil.dpToPxInt(getContext(), 6));
        layoutRadius = attributes.getDimension(R.styleable.ShadowLayout_layoutRadius, DisplayUtil.dpToPxInt(getContext(), 5));
        // -1 as an ARGB int is opaque white; it becomes the fill colour of shadowPaint, so the
        // card itself shows this colour.
        backgroundColor = attributes.getColor(R.styleable.ShadowLayout_backgroundColor, -1);
        attributes.recycle();

        setupPaints();
    }

    private void setupPaints() {
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setStrokeWidth(1);
        // xOffset yOffset设置为0.获取需要添加阴影的边
        shadowPaint.setShadowLayer(
                shadowRadius,
                0,
                0,
                shadowColor);

        borderPaint.setColor(Color.parseColor("#26000000"));
        // 设置画笔的宽度，即边框的宽度
        borderPaint.setStrokeWidth(1);
        // 设置边框风格，描边
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layoutRadius > 0) {
            // Children are drawn after onDraw, so the card and its border sit behind them; only
            // the rounded case gets a border.
            canvas.drawRoundRect(bounds, layoutRadius, layoutRadius, shadowPaint);
            canvas.drawRoundRect(bounds, layoutRadius, layoutRadius, borderPaint);
        } else {
            canvas.drawRect(bounds, shadowPaint);
        }
    }

    /**
     * Bounds come from the final size: each side is inset by shadowRadius to leave room for its
     * shadow, unless its flag is set, in which case it sits shadowRadius past the edge and that
     * shadow falls outside the view. With shadowRadius 12, a 200x100 view and the default flag,
     * this gives left 12, top 12, right 188 and bottom 88 + 12 + 10 = 110.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float shadowRadius = this.shadowRadius;
        float viewWidth = getWidth() - shadowRadius;
        float viewHeight = getHeight() - shadowRadius;
        float newLeft = shadowRadius;
        float newTop = shadowRadius;
        float newRight = viewWidth;
        float newBottom = viewHeight;

        if ((excludePosition & 0x0001) == 0x0001) {
            newLeft = -shadowRadius;
        }
        if ((excludePosition & 0x0010) == 0x0010) {
            newTop = -shadowRadius;
        }
        if ((excludePosition & 0x0100) == 0x0100) {
            newRight = viewWidth + shadowRadius;
        }
        if ((excludePosition & 0x1000) == 0x1000) {
            newBottom = viewHeight + shadowRadius + 10;
        }

        bounds.left = newLeft;
        bounds.top = newTop;
        bounds.right = newRight;
        bounds.bottom = newBottom;
    }

    /**
     * Adds shadowRadius to the requested size for each side whose flag is clear, keeping the
     * parent's mode. The float is added with +=, so the sum is truncated: 200 plus 12.6 gives 212.
     * With the default flag, width grows by two radii and height by one.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthResult = MeasureSpec.getSize(widthMeasureSpec);
        int heightResult = MeasureSpec.getSize(heightMeasureSpec);
        float shadowRadius = this.shadowRadius;
        if ((excludePosition & 0x0001) != 0x0001) {
            widthResult += shadowRadius;
        }
        if ((excludePosition & 0x0100) != 0x0100) {
            widthResult += shadowRadius;
        }
        if ((excludePosition & 0x0010) != 0x0010) {
            heightResult += shadowRadius;
        }
        if ((excludePosition & 0x1000) != 0x1000) {
            heightResult += shadowRadius;
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthResult, widthMode),
                MeasureSpec.makeMeasureSpec(heightResult, heightMode));
    }
}
