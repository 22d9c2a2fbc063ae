/*
 * Central pay and VIP helper: it routes to the overseas pay page through VipRouteBuilder, builds
 * banner item lists, parses the remote VIP page config for a given Condition and reacts to login
 * results. VipRouteBuilder wraps an ARouter Postcard that exists only when the pay config service
 * gives a path; each with* call adds one extra and returns the builder for chaining before
 * navigation. getPageInfo reads JSON from the PelviBex config, or in release builds with
 * ConfigReader enabled from ConfigReader, parses it into a fresh PayRemoteConfig and stores it in
 * pageInfo; getBillingStyle2, getStyleTag2 and getGroupName2 each call it, so they reparse every
 * time. register hooks the login listener and starts billing.
 */
package app.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.billing2.BillingReportChecker
import app.config2.ConfigReader
import app.constant.BillingManager
import app.context.BuildConfig
import app.context.ContextHolder
import app.login2.LoginManager
import app.tools.MembershipUtils
import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.entity.BannerConfig
import cn.norvavio.pdf.pay.entity.Condition
import cn.norvavio.pdf.pay.entity.PayItem
import cn.norvavio.pdf.pay.entity.PayRemoteConfig
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig
import cn.norvavio.pdf.share.util.AppUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import service.router.ServiceRouter

object VipPayConfig {

    /**
     * Exposes the object itself as a static field so Java callers can write VipPayConfig.instance.
     */
    @JvmField
    val instance = this

    val bannerConfigKey = "vip_banner_billing_s3"

    private var pageInfo = PayRemoteConfig()

    /**
     * Created when VipPayConfig is first accessed; billing is started by register.
     */
    val billingState = BillingManager()

    class VipRouteBuilder {
        // Stays null when there is no pay config service or it returns no path; then every with*
        // call and both navigation methods do nothing.
        private var postcard: Postcard? = null

        init {
            val service = ServiceRouter.getInstance().payConfigService
            val path = service?.getOverseaPayPath()
            if (path != null) {
                postcard = ARouter.getInstance().build(path)
            }
        }

        fun withModule(module: String?): VipRouteBuilder {
            postcard?.withString("module", module)
            return this
        }

        fun withPosition(position: String?): VipRouteBuilder {
            postcard?.withString("position", position)
            return this
        }

        fun withId(id: String?): VipRouteBuilder {
            postcard?.withString("id", id)
            return this
        }

        fun withFunc(func: String?): VipRouteBuilder {
            postcard?.withString("func", func)
            return this
        }

        fun withFuncType(funcType: String?): VipRouteBuilder {
            postcard?.withString("funcType", funcType)
            return this
        }

        fun withPaidFeatures(paidFeatures: String?): VipRouteBuilder {
            postcard?.withString("paid_features", paidFeatures)
            return this
        }

        fun withSubPaidFeatures(subPaidFeatures: String?): VipRouteBuilder {
            postcard?.withString("sub_paid_features", subPaidFeatures)
            return this
        }

        fun withOrigin(origin: String?): VipRouteBuilder {
            postcard?.withString("origin", origin)
            return this
        }

        fun withNextJumpIntent(
            intent: Intent?,
            withTransition: Boolean,
            enterAnim: Int?,
            exitAnim: Int?
        ): VipRouteBuilder {
            // A null intent adds no extras at all, not even the transition flag; each animation
            // int is added only when it is given.
            intent ?: return this

            postcard?.withParcelable("activity_next_jump_intent", intent)
            postcard?.withBoolean("activity_next_jump_intent_transition", withTransition)

            if (enterAnim != null) {
                postcard?.withInt("activity_next_jump_intent_enter_anim", enterAnim)
            }
            if (exitAnim != null) {
                postcard?.withInt("activity_next_jump_intent_exit_anim", exitAnim)
            }
            return this
        }

        fun withTransition(enterAnim: Int, exitAnim: Int): VipRouteBuilder {
            postcard?.withTransition(enterAnim, exitAnim)
            return this
        }

        fun withShowAdBanner(showAdBanner: Boolean): VipRouteBuilder {
            postcard?.withBoolean("showAdBanner", showAdBanner)
            return this
        }

        fun navigate(context: Context) {
            postcard?.navigation(context)
        }

        fun navigateFromActivity(activity: Activity?) {
            // Goes through navigateForResult with its default request code 10086, so the pay page
            // is started for a result; a null activity does nothing.
            navigateForResult(activity)
        }

        fun navigateForResult(activity: Activity?, requestCode: Int = 10086) {
            activity ?: return
            postcard?.navigation(activity, requestCode)
        }
    }

    @JvmStatic
    fun buildBannerList(bannerKey: String?, showNoAdsBanner: Boolean): List<PayItem> {
        // BannerConfig.getBanner wins when it returns a list; otherwise the default list supplies
        // both the images and their defaults.
        val defaultIcons = BannerConfig.getDefaultBanner(bannerKey)
        val icons = BannerConfig.getBanner(bannerKey) ?: defaultIcons

        val result = mutableListOf<PayItem>()

        // When requested, the no-ads banner is always first and uses the same drawable as image
        // and default.
        if (showNoAdsBanner) {
            result.add(PayItem().apply {
                val iconNode = R.drawable.pdf_pay_member_style_3_banner_no_ads
                img = iconNode
                default = iconNode
            })
        }

        // index counts icons only, not the prepended no-ads item; e.g. three icons with two
        // defaults give the third item a default of -1.
        icons.forEachIndexed { index, any ->
            result.add(PayItem().apply {
                img = any
                default = defaultIcons.getOrNull(index) ?: -1
            })
        }
        return result
    }

    @JvmStatic
    fun getBillingStyle2(condition: Condition): String {
        return getPageInfo(condition).billingStyle
    }

    @JvmStatic
    fun getStyleTag2(condition: Condition): String {
        return getPageInfo(condition).styleTag
    }

    @JvmStatic
    fun getGroupName2(condition: Condition): String {
        return getPageInfo(condition).groupName
    }

    @JvmStatic
    fun getPageInfo(condition: Condition): PayRemoteConfig {
        var remoteJson =
            PelviBexManager.getInstance().getConfig(PelviBexConfig::class.java).vipPageInfo

        // Debug builds keep the PelviBex value; release builds with ConfigReader enabled replace
        // it with the "vip_page_info" value, using the built-in JSON both as ConfigReader's
        // default and when it returns null.
        if (BuildConfig.DEBUG) {
        } else if (ConfigReader.isEnabled()) {
            remoteJson = ConfigReader.getString(
                "vip_page_info",
                "{\"billingStyle\":\"s3\",\"style\":\"s2\",\"bannerConfigKey\":\"vip_banner_billing_s3\",\"styleTag\":\"yearly_default\",\"groupName\":\"sku_a_20210804\",\"btn1SkuType\":\"monthly\",\"btn2SkuType\":\"annual\",\"btn2ShowFree\":true,\"persuadePage\":true,\"group\":[{\"styleTag\":\"g1\",\"network\":\"network1,network2\",\"utm_source\":\"source1,source2\",\"campaign_type\":\"ct1,ct2\",\"adgroup\":\"ad1,ad2\",\"func\":\"edit,scan\",\"groupName\":\"sku_a_20210814\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g2\",\"network\":\"network1, net, ne2t\",\"billingStyle\":\"s3\"},{\"styleTag\":\"g2\",\"campaign_type\":\"3.0\",\"network\":\"network1, net\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g3\",\"utm_source\":\"google-play,test\",\"func\":\"launch,convert\",\"groupName\":\"sku_a_20210824\",\"billingStyle\":\"s2\"}]}"
            )
                ?: "{\"billingStyle\":\"s3\",\"style\":\"s2\",\"bannerConfigKey\":\"vip_banner_billing_s3\",\"styleTag\":\"yearly_default\",\"groupName\":\"sku_a_20210804\",\"btn1SkuType\":\"monthly\",\"btn2SkuType\":\"annual\",\"btn2ShowFree\":true,\"persuadePage\":true,\"group\":[{\"styleTag\":\"g1\",\"network\":\"network1,network2\",\"utm_source\":\"source1,source2\",\"campaign_type\":\"ct1,ct2\",\"adgroup\":\"ad1,ad2\",\"func\":\"edit,scan\",\"groupName\":\"sku_a_20210814\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g2\",\"network\":\"network1, net, ne2t\",\"billingStyle\":\"s3\"},{\"styleTag\":\"g2\",\"campaign_type\":\"3.0\",\"network\":\"network1, net\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g3\",\"utm_source\":\"google-play,test\",\"func\":\"launch,convert\",\"groupName\":\"sku_a_20210824\",\"billingStyle\":\"s2\"}]}"
        }

        return PayRemoteConfig().apply {
            // Assigned before parse, and the returned object keeps this condition whether or not
            // parsing succeeds.
            this.condition = condition

            // 根据条件取出配置
            try {
                // An empty string or any parse failure leaves PayRemoteConfig's own defaults in
                // place, because the Throwable is swallowed.
                if (remoteJson.isNotEmpty()) {
                    parse(remoteJson)
                }
            } catch (e: Throwable) {
            }
        }.also {
            // pageInfo holds the config from the latest call, whatever condition it was built for.
            pageInfo = it
        }
    }

    @JvmStatic
    fun register() {
        // The listener's int is a login status, and its boolean is passed through to
        // handlePayResult unchanged.
        LoginManager.addListener(LoginManager.LoginListener { loginState: Int, data: Boolean ->
            handlePayResult(
                loginState,
                data
            )
        })
        billingState.startBilling()

        BillingReportChecker.release()
    }

    private fun handlePayResult(payResult: Int, isSuccess: Boolean) {
        // Only STATUS_SUCCESS with a true flag syncs membership, and only STATUS_FAILURE with a
        // true flag resets it; any other pairing does nothing.
        if (LoginManager.STATUS_SUCCESS == payResult && isSuccess) {
            val email = AppPreferences.getInstance().accountEmail
            // PDF模块不需要执行以下操作
            if (!AppUtil.isPdf(ContextHolder.getContext())) {
                MemberUtils.checkPermitSync(email)
                if (AppUtil.isEditor(ContextHolder.getContext())) {
                    MemberUtils.queryFreePermit()
                }
                MembershipUtils.refreshUserInfo(email)
            }
        } else if (LoginManager.STATUS_FAILURE == payResult && isSuccess) {
            MemberUtils.resetMemberState()
        }
    }

    @JvmStatic
    fun isRefreshNeeded(): Boolean {
        // True when MemberUtils reports support, or otherwise when the VIP switch is off.
        return MemberUtils.isSupported() || !MembershipUtils.isVipSwitchOn()
    }
}
