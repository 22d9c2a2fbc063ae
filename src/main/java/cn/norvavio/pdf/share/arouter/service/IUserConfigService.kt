package cn.norvavio.pdf.share.arouter.service

/**
 * Policy and agreement addresses supplied by the user module.
 */
interface IUserConfigService : BaseIProvider {
    /**
     * 隐私政策地址
     */
    fun getPrivacyPolicyUrl(): String?

    /**
     * 用户协议地址
     */
    fun getUserAgreementUrl(): String?
}
