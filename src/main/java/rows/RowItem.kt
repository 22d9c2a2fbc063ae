package rows

/**
 * A row of the account tab list; type() is its section and view type (101 header, 102 account,
 * 103 action).
 */
abstract class RowItem(val id: Int) {
    abstract fun type(): Int
}
