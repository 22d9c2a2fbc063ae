/*
 * Wraps one named SharedPreferences file for boolean and long values, loading it lazily through
 * ContextHolder.
 */
package app.context

import android.content.SharedPreferences
import java.lang.ref.WeakReference

class Prefs(private val name: String) {

    /**
     * The preferences are held weakly, so once collected, getPreferences() fetches them again by
     * name in private mode (0). ContextHolder must be initialised before first use.
     */
    private var preferencesRef: WeakReference<SharedPreferences?> = WeakReference(null)

    private fun getPreferences(): SharedPreferences {
        var sp = preferencesRef.get()
        if (sp == null) {
            sp = ContextHolder.getContext().getSharedPreferences(name, 0)
            preferencesRef = WeakReference(sp)
        }
        return sp
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean = getPreferences().getBoolean(key, defValue)

    fun getLong(key: String?, defValue: Long): Long = getPreferences().getLong(key, defValue)

    /**
     * apply() updates memory at once and writes to disk in the background.
     */
    fun putBoolean(key: String?, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).apply()
    }

    fun putLong(key: String?, value: Long) {
        getPreferences().edit().putLong(key, value).apply()
    }

    companion object Factory {
        @JvmStatic
        fun create(spName: String): Prefs = Prefs(spName)
    }
}
