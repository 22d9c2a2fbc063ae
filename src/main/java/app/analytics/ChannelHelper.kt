/*
 * Reads the app's channel name from the manifest meta data key KMO_CHANNEL and a channel code from
 * the config that ConfigReader returns, both through the context held by ContextHolder.
 * storedChannel adds a preference cache in front of the manifest lookup. Each public accessor is
 * @JvmStatic so Java callers can reach it without the object instance.
 */
package app.analytics

import android.content.pm.PackageManager
import app.config.ConfigReader
import app.context.ContextHolder
import cn.norvavio.pdf.share.BaseApplication

object ChannelHelper {
    /**
     * 从manifest meta data中取KMO_CHANNEL的值
     * @param default 找不到时默认渠道值
     * @return String 返回渠道名
     */
    @JvmStatic
    fun getMetaChannelOrDefault(default: String): String {
        return readMetaChannel(default)
    }

    /**
     * A manifest that lacks the key, or has no meta data at all, yields the default, "Unknown"
     * unless given. A key present with an empty value comes back as the empty string, not the
     * default.
     */
    private fun readMetaChannel(default: String = "Unknown"): String {
        val context = ContextHolder.getContext()
        return context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData?.getString("KMO_CHANNEL") ?: default
    }

    @JvmStatic
    fun getChannelCode(default: String): String {
        return resolveChannelCode(default)
    }

    /**
     * 读取缓存的渠道，为空时从meta data读取并缓存
     */
    @JvmStatic
    val storedChannel: String?
        get() {
            // The held context must be a BaseApplication, or this cast throws. A null or empty
            // "channel" preference falls back to the manifest. The value found is written back
            // only if it is non-empty. Because the manifest read defaults to "Unknown", a missing
            // key gets "Unknown" cached, and later reads return it without checking the manifest
            // again.
            val application = ContextHolder.getContext() as BaseApplication
            val preferences = application.preferences
            var channel: String? = preferences.getString("channel", null)
            if (channel.isNullOrEmpty()) {
                channel = readMetaChannel()
                if (!channel.isNullOrEmpty()) {
                    preferences.edit().putString("channel", channel).apply()
                }
            }
            return channel
        }

    @JvmStatic
    fun resolveChannelCode(default: String): String {
        val channelCode = getConfigValue("channelCode")
        return channelCode ?: default
    }

    @JvmStatic
    fun getConfigValue(key: String): String? {
        val context = ContextHolder.getContext()
        val configManager = ConfigReader.read(context)
        val stringMap = configManager?.getValues()
        return stringMap?.get(key)
    }
}
