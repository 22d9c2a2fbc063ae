/*
 * Reads and writes key-value pairs in one private SharedPreferences file named
 * "ad_sdk_preferences", opened with the context from ContextHolder. Every accessor goes through
 * getPrefs, which reopens the preferences whenever the weakly held instance has been collected.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import app.context.ContextHolder
import java.lang.ref.WeakReference

/**
 * 保存键值
 */
object SpHelper {

    /**
     * A weak reference lets the instance be collected; getPrefs reopens it by name when get()
     * returns null.
     */
    private var cachedPrefs: WeakReference<SharedPreferences> = WeakReference(null)

    private fun getPrefs(): SharedPreferences {
        var prefs = cachedPrefs.get()
        if (prefs == null) {
            prefs = ContextHolder.getContext().getSharedPreferences("ad_sdk_preferences", Context.MODE_PRIVATE)
            cachedPrefs = WeakReference(prefs)
        }
        return prefs
    }

    fun putString(key: String?,value: String?){
        // apply updates the in-memory values at once and writes to disk asynchronously.
        getPrefs().edit().putString(key,value).apply()
    }

    fun getString(key: String?,default: String?): String?{
        return getPrefs().getString(key, default)
    }

    fun putInt(key: String?, value: Int){
        getPrefs().edit().putInt(key, value).apply()
    }

    fun getInt(key: String?, default: Int): Int{
        return getPrefs().getInt(key, default)
    }

    fun getLong(key: String?, default: Long): Long{
        return getPrefs().getLong(key, default)
    }

    /**
     * Returns a fresh editor; changes take effect only after the caller calls apply or commit.
     */
    fun edit(): SharedPreferences.Editor {
        return getPrefs().edit()
    }
    
}
