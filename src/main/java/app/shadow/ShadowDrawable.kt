/*
 * Paints a filled rounded rectangle with a drop shadow, inset from the drawable's bounds so the
 * shadow has room to show. onBoundsChange works out shadowRect from the current size, the flagged
 * shadow sides, the padding and the shadow offsets. draw then paints that rectangle with a paint
 * whose color and shadow layer are fixed at construction.
 */
package app.shadow

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty

class ShadowDrawable(
    private val shadowProperty: ShadowProperty,
    color: Int,
    private val cornerRadiusX: Float,
    private val cornerRadiusY: Float
) :
    Drawable() {
    private val shadowPaint: Paint = Paint()
    private var shadowRect: RectF = RectF()
    private var height = 0
    private var width = 0
    private val clearXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    override fun draw(canvas: Canvas) {
        // Resets any transfer mode so the fill composites normally onto the canvas.
        shadowPaint.xfermode = null
        canvas.drawRoundRect(
            this.shadowRect,
            this.cornerRadiusX,
            this.cornerRadiusY,
            this.shadowPaint
        )
        shadowPaint.xfermode = clearXfermode
    }

    /**
     * Alpha and color filters are ignored, so drawing always uses the constructor's paint
     * settings.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return 0
    }

    override fun onBoundsChange(rect: Rect) {
        super.onBoundsChange(rect)
        // Empty or inverted bounds are ignored, and the previous shadowRect is kept.
        if (rect.right - rect.left > 0 && rect.bottom - rect.top > 0) {
            width = bounds.right - bounds.left
            height = bounds.bottom - bounds.top
            // shadowSide 按位标记留出阴影的边：左 0x1、上 0x10、右 0x100、下 0x1000
            val shadowSide = shadowProperty.shadowSide
            val left: Float =
                if ((shadowSide and 0x1) == 0x1) shadowProperty.paddingRect.left + shadowProperty.shadowDx else 0f
            val top = if ((shadowSide and 0x10) == 0x10) shadowProperty.paddingRect.top + shadowProperty.shadowDy else 0f
            // For example, bounds of 200x100 with all four flags set, padding 10 on every side, dx
            // 4 and dy 6 give left 14, top 16, right 186 and bottom 84.
            val right =
                (width - if ((shadowSide and 0x100) == 0x100) shadowProperty.paddingRect.right + shadowProperty.shadowDx else 0f)
            val bottom = (height - if ((shadowSide and 0x1000) == 0x1000) shadowProperty.shadowDy + shadowProperty.paddingRect.bottom else 0f)
            shadowRect = RectF(left, top, right, bottom)
            invalidateSelf()
        }
    }

    init {
        shadowPaint.isAntiAlias = true
        shadowPaint.isFilterBitmap = true
        shadowPaint.isDither = true
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = color
        shadowPaint.setShadowLayer(
            shadowProperty.shadowRadius.toFloat(),
            shadowProperty.shadowDx.toFloat(),
            shadowProperty.shadowDy.toFloat(),
            shadowProperty.shadowColor
        )
    }
}
