/*
 * Holds the fixed key names for full signatures and for initials, exposed as two read-only lists.
 */
package sign

object SignKeys {
    private val defaultKeys = listOf("path", "input", "graph")
    private val initialKeys = listOf("path_initial", "input_initial", "graph_initial")
    private val allKeys = defaultKeys + initialKeys

    val DefaultKeys: List<String> get() = defaultKeys
    val InitialsKeys: List<String> get() = initialKeys
}
