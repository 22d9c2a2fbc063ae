package cn.norvavio.pdf.share.arouter.service

/**
 * Both getters may return null, so callers need a fallback value.
 */
interface IUserConfigService : BaseIProvider {
    /**
     * 获取我当前的登陆名称
     */
    fun getUserName(): String?

    /**
     * 获取我当前的登陆id
     */
    fun getUserId(): String?
}
