/*
 * Supplies the app id, secret key and the list of kpic API paths used to recognise known requests.
 */
package app.ixvotec.config

class KpicApiConfig : ApiConfig {

    private val paths = arrayOf(
        "/kpic/api/v1/signature/upload/link",
        "/kpic/api/v1/signature/extract",
        "/kpic/api/v1/token",
        "/kpic/api/v1/upload/link",
        "/kpic/api/v1/yun_user/upload/link",
        "/kpic/api/v1/commit/jobtype",
        "/kpic/api/v1/query",
    )

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    /**
     * Exact string match against the list, so a full URL, a trailing slash or a query string never
     * matches.
     */
    override fun isKnownPath(url: String): Boolean {
        return paths.contains(url)
    }

    override fun getSecretKey(): String {
        return "YOUR_SECRET_KEY"
    }

}
