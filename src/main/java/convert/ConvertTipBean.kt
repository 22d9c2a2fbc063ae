/*
 * Immutable holder for a tip's status, icon, title, size, description and refer values, with
 * value-based equality.
 */
package convert

data class ConvertTipBean(
    val status: Int,
    val icon: Int,
    val title: String?,
    val size: Long?,
    val description:String?,
    val refer:String?
)
