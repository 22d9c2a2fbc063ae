/*
 * Holds the Google login style and silent flag, read from the JSON value stored under
 * login_config. loadConfig takes the remote text, lets a non-empty local value replace it outside
 * release builds, and passes any non-empty text to parseConfig. Empty text or a failed parse gives
 * a new instance with the defaults gls1 and false.
 */
package app.callback2

import app.context.BuildConfig
import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.share.util.GsonUtils
import app.config2.ConfigReader
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Google登录配置，读取远程配置，非正式环境下可被本地配置覆盖。
 */
class LoginConfig : Serializable {

    /**
     * 远程Key
     */
    @Expose
    @SerializedName("gp_login_style")
    var googleLoginStyle: String = GOOGLE_LOGIN_STYLE_LOCAL_DEFAULT // gls1

    /**
     * 远程Key
     */
    @Expose
    @SerializedName("gp_login_silent")
    var googleLoginSilent: Boolean = DEFAULT_LOGIN_SILENT // false

    /**
     * 判断是否空登录
     */
    fun googleLinkLogin(): Boolean {
        // True only for style gls2; both gls1 and gls3 give false.
        return GOOGLE_LOGIN_STYLE_LINK_LOGIN == googleLoginStyle
    }

    /**
     * 获取统计类型
     */
    fun getStatisticsStyle(): String {
        // Joins the style and the silent flag with a hyphen, so the defaults give gls1-false.
        return String.format("%s-%s", googleLoginStyle, googleLoginSilent)
    }

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }

    companion object {

        /**
         * 远程Key
         */
        const val REMOTE_KEY = "login_config"

        /**
         * 默认登录方式
         */
        const val GOOGLE_LOGIN_STYLE_DEFAULT_LOGIN = "gls1"

        /**
         * 空登录方式：空登录
         */
        const val GOOGLE_LOGIN_STYLE_LINK_LOGIN = "gls2"

        /**
         * 自动登录方式
         */
        const val GOOGLE_LOGIN_STYLE_AUTO_LOGIN = "gls3"

        /**
         * 静默登录方式，默认不静默
         */
        const val DEFAULT_LOGIN_SILENT = false

        /**
         * 默认不使用Link登录
         */
        const val DEFAULT_USE_LINK_LOGIN = false

        /**
         * 远程Key默认的值
         */
        const val GOOGLE_LOGIN_STYLE_LOCAL_DEFAULT = GOOGLE_LOGIN_STYLE_DEFAULT_LOGIN

        /**
         * 加载登录配置
         */
        fun loadConfig(): LoginConfig {
            var config: LoginConfig? = null
            var text: String = PelviBexManager.getInstance().getValue(REMOTE_KEY, "")
            // Outside release builds a non-empty local value wins over the remote one; an empty
            // local value leaves the remote text in place.
            if (!BuildConfig.IS_RELEASE) {
                val local = ConfigReader.getString(REMOTE_KEY, "")
                if (!local.isNullOrEmpty()) {
                    text = local
                }
            }
            if (!text.isNullOrEmpty()) {
                config = parseConfig(text)
            }
            // Null from empty text or a failed parse becomes a default instance, so callers never
            // receive null.
            return config ?: LoginConfig()
        }

        fun parseConfig(configStr: String): LoginConfig? {
            var config: LoginConfig? = null
            try {
                // Any Throwable from parsing is caught and ignored, so malformed JSON yields null
                // instead of an exception.
                config = GsonUtils.fromJson(configStr, LoginConfig::class.java)
            } catch (e: Throwable) {
            }
            return config
        }
    }
}
