package rows

/**
 * A signed-in cloud account: its name, and the stored account JSON that selecting it makes current.
 */
class AccountItem(id: Int, private val accountName: String?, val iconRes: Int, private val account: String) : RowItem(id) {
    override fun type(): Int = 102

    fun getAccountName(): String? = accountName

    fun getAccount(): String = account
}
