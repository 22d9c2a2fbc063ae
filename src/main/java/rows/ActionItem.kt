/*
 * A row for an action in the account list, shown with a title and an icon.
 */
package rows

class ActionItem(id: Int, private val title: String?, private val iconRes: Int) : RowItem(id) {
    override fun type(): Int = 103

    fun getTitle(): String? = title

    fun getIconRes(): Int = iconRes
}
