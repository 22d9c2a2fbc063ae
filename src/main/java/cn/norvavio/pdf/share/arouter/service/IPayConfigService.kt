package cn.norvavio.pdf.share.arouter.service

/**
 * Purchase page route, VIP state and scan switch, all supplied by the pay module.
 */
interface IPayConfigService : BaseIProvider {

    /**
     * 订阅页面的路由地址
     */
    fun getOverseaPayPath(): String

    /**
     * 扫描功能是否被禁用
     */
    fun isScanDisabled(): Boolean

    /**
     * 当前是否为会员
     */
    fun isVip(): Boolean
}
