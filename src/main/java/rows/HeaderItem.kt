/*
 * A section header row in the account list, with a title and an icon.
 */
package rows

class HeaderItem(id: Int, private val title: String?, private val iconRes: Int) : RowItem(id) {
    override fun type(): Int = 101

    fun getTitle(): String? = title

    fun getIconRes(): Int = iconRes
}
