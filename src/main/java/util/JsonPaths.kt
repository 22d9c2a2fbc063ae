package util

import org.json.JSONObject

/** The value of the first of the keys that is present and not null, else null. */
fun JSONObject.optFirstNonNull(vararg keys: String): Any? =
    keys.asSequence().map { opt(it) }.firstOrNull { it != null && it != JSONObject.NULL }

/** The value at a path of keys such as "install/meta", or null where a step is missing. */
fun JSONObject.optPath(path: String): Any? {
    var value: Any? = this
    for (key in path.split('/')) {
        value = (value as? JSONObject)?.opt(key) ?: return null
    }
    return value
}

/**
 * A Play order id without the renewal count that each renewal adds ("GPA.1-2-3..4" gives
 * "GPA.1-2-3"); null for a blank id.
 */
fun normalizeOrderId(orderId: String?): String? {
    val id = orderId?.trim()
    if (id.isNullOrEmpty()) return null
    val renewal = id.indexOf("..")
    return if (renewal > 0) id.substring(0, renewal) else id
}
