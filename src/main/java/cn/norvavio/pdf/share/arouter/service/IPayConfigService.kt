package cn.norvavio.pdf.share.arouter.service

/**
 * Subscription switch and its URL, both supplied by the implementing module.
 */
interface IPayConfigService : BaseIProvider {

    /**
     * 订阅功能是否启用
     */
    fun isPayEnabled(): Boolean

    /**
     * 订阅地址
     */
    fun getPayUrl(): String
}
