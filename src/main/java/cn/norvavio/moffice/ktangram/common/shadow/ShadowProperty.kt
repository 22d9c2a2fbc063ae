/*
 * Holds shadow settings for drawing: color, blur radius, x and y offset, display padding and which
 * sides carry a shadow. Setters return the same object so calls can be chained, and every field
 * except paddingRect can change only through them. Defaults give a transparent, unoffset shadow on
 * all sides.
 */
package cn.norvavio.moffice.ktangram.common.shadow

import android.graphics.Color
import android.graphics.RectF

import java.io.Serializable

/**
 * 阴影属性
 *
 */
class ShadowProperty : Serializable {

    var shadowColor = Color.TRANSPARENT
        private set

    var shadowRadius = 0
        private set

    var shadowDx = 0
        private set

    var shadowDy = 0
        private set

    /**
     * 真实显示的边距
     * */
    var paddingRect = RectF()

    /**
     * 哪边有阴影
     * */
    var shadowSide = ALL
        private set

    /**
     * Each setter returns this, so calls chain, e.g. setShadowColor(c).setShadowDx(2).
     */
    fun setShadowColor(shadowColor: Int): ShadowProperty {
        this.shadowColor = shadowColor
        return this
    }

    fun setShadowDx(shadowDx: Int): ShadowProperty {
        this.shadowDx = shadowDx
        return this
    }

    fun setShadowDy(shadowDy: Int): ShadowProperty {
        this.shadowDy = shadowDy
        return this
    }

    /**
     * Keeps the caller's RectF object itself, not a copy.
     */
    fun setShadowPadding(value: RectF): ShadowProperty {
        paddingRect = value
        return this
    }

    fun setShadowRadius(shadowRadius: Int): ShadowProperty {
        this.shadowRadius = shadowRadius
        return this
    }

    fun setShadowSide(shadowSide: Int): ShadowProperty {
        this.shadowSide = shadowSide
        return this
    }

    /**
     * Each side takes one hex digit (LEFT 0x1, TOP 0x10, RIGHT 0x100, BOTTOM 0x1000), so sides
     * combine with or, and ALL 0x1111 is all four.
     */
    companion object {
        /**
         * 四边都有阴影
         */
        const val ALL = 0x1111

        /**
         * 靠底
         */
        const val BOTTOM = 0x1 shl 12

        /**
         * 靠顶
         */
        const val TOP = 0x1 shl 4

        /**
         * 靠左
         */
        const val LEFT = 0x1 shl 0

        /**
         * 靠右
         */
        const val RIGHT = 0x1 shl 8
    }
}
