package app.ixvotec.config

/**
 * Supplies the app id, secret key and the recognized API paths.
 */
interface ApiConfig {

    fun getAppId(): String

    /**
     * 判断给定 url 是否是已知的 api 地址
     */
    fun isKnownPath(url: String): Boolean

    fun getSecretKey(): String
}
