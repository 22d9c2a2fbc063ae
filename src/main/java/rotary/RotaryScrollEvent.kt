/*
 * Value object for one rotary scroll input, holding vertical and horizontal pixel amounts and the
 * uptime when it happened. Equality, hashCode and toString all cover these three fields, so two
 * events match only when all three are equal.
 */
package rotary

class RotaryScrollEvent(
    val verticalScrollPixels: Float,  // 垂直滚动像素值
    val horizontalScrollPixels: Float, // 水平滚动像素值
    val uptimeMillis: Long             // 事件发生时的系统运行时间（毫秒）
) {
    override fun equals(other: Any?): Boolean {
        return other is RotaryScrollEvent &&
            other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels &&
            other.uptimeMillis == uptimeMillis
    }

    override fun hashCode(): Int {
        // Each field hash is folded in with a multiplier of 31, in the same field order that
        // equals compares.
        var result = verticalScrollPixels.hashCode()
        result = 31 * result + horizontalScrollPixels.hashCode()
        result = 31 * result + uptimeMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels," +
            "horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis)"
    }
}
