/*
 * Keeps the app's VIP billing state in one place: on init it hooks login and logout to purchase
 * and device-service syncing, listens for cloud config broadcasts, and starts the billing
 * controller and order sync. VIP page config is parsed fresh from the cloud config on every
 * loadConfig call, and each result is kept in lastConfig. The receiver later reloads the
 * controller with that group name. The nested builder wraps a router postcard for opening the pay
 * page, and buildBannerItems pairs banner images with fallback drawables.
 */
package cn.norvavio.pdf.pay.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.debug.config.DebugConfig
import cn.norvavio.base.BaseApp
import cn.norvavio.base.BaseConfig
import cn.norvavio.pdf.login.util.LoginUtil
import cn.norvavio.pdf.pay.BillingController
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.domain.helper.order.sync.OrderSyncManager
import cn.norvavio.pdf.pay.model.BannerConfig
import cn.norvavio.pdf.pay.model.BannerItem
import cn.norvavio.pdf.pay.model.VipCondition
import cn.norvavio.pdf.pay.model.VipPageConfig
import cn.norvavio.pdf.pay.view.editor.device.DeviceServiceManager
import cn.norvavio.pdf.share.UserInfoManager
import cn.norvavio.pdf.share.arouter.service.IPayConfigService
import cn.norvavio.pdf.share.config.ConfigManager
import cn.norvavio.pdf.share.config.bean.VipConfigBean
import service.router.ServiceRouter
import cn.norvavio.pdf.share.util.ActivityUtils
import cn.norvavio.pdf.share.database.settings.DocumentDatabaseUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

object Billing {

    // The VIP page style of this build is "s3"
    val bannerConfigKey: String = if ("s3" == "s2") {
        "vip_banner_s2"
    } else if ("s3" == "s3") {
        "vip_banner_billing_s3"
    } else if ("s3" == "s4") {
        "vip_banner_billing_s4"
    } else {
        "vip_banner_billing_s3"
    }

    /**
     * Replaced by every loadConfig call, including the getters below, so it holds whatever
     * condition was parsed most recently.
     */
    @JvmStatic
    var lastConfig: VipPageConfig = VipPageConfig()
        private set
    private val billingController = BillingController()

    val controller: BillingController
        get() = billingController

    @JvmStatic
    fun getBillingStyle2(condition: VipCondition?): String? {
        // Each getter parses the config again and overwrites lastConfig as a side effect.
        return loadConfig(condition).billingStyle
    }

    @JvmStatic
    fun getStyleTag2(condition: VipCondition?): String? {
        return loadConfig(condition).styleTag
    }

    @JvmStatic
    @JvmOverloads
    fun getGroupName2(condition: VipCondition? = null): String? {
        return loadConfig(condition).groupName
    }

    @JvmStatic
    fun init() {
        // Login state listener
        LoginUtil.addLoginStateChangeListener { state, ok ->
            if (LoginUtil.ACTION_LOGIN == state && ok) {
                val email: String? = UserInfoManager.getInstance().getEmail()
                // In restricted mode, login skips all three syncs below.
                if (!ActivityUtils.isRestrictedMode(BaseApp.getContext())) {

                    // 网络同步数据
                    PurchaseHelper.syncFromServer(email)
                    // 本地同步数据
                    if (DocumentDatabaseUtils.isAutoSyncEnabled(BaseApp.getContext())) {
                        PurchaseHelper.syncFromLocal()
                    }
                    // 本地同步云设备服务变更
                    DeviceServiceManager.syncService(email)
                }
            } else {
                if (LoginUtil.ACTION_LOGOUT == state && ok) {
                    // What To Do When Logout
                    PurchaseHelper.clear()
                }
            }
        }

        // cloud control monitor
        ConfigManager.getInstance().registerReceiver(BaseApp.getContext(), receiver)

        // getGroupName2() with no condition calls loadConfig(null), so lastConfig is set before
        // the receiver can use its group name.
        billingController.start(getGroupName2())

        OrderSyncManager.start()
    }

    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val tag = intent.getStringExtra("_t_cloud_control_tag")
            val state = intent.getIntExtra("_t_cloud_control_state", 0)
            // A missing state extra reads as 0, so only an explicit state of 1 with the
            // "_t_firebase" tag reloads the controller.
            if (tag == "_t_firebase" && state == 1) {
                controller.reload(lastConfig.groupName)
            }
        }
    }

    @JvmStatic
    fun isBannerHidden(): Boolean {
        // The banner is hidden after a purchase, or when no device service exists, even if nothing
        // was bought.
        return PurchaseHelper.isPurchased() || !DeviceServiceManager.hasService()
    }

    fun refresh() {
        billingController.refresh()
    }

    @JvmStatic
    fun loadConfig(condition: VipCondition?): VipPageConfig {
        var info = ConfigManager.getInstance().getConfig(VipConfigBean::class.java).vipPageInfo
        // Debug builds with DebugConfig on take the "vip_page_info" override, or the built-in
        // sample JSON when that is unset.
        if (!BaseConfig.RELEASE && DebugConfig.isEnabled()) {
            val testInfo = "{\"billingStyle\":\"s3\",\"style\":\"s2\",\"bannerConfigKey\":\"vip_banner_billing_s3\",\"styleTag\":\"yearly_default\",\"groupName\":\"sku_a_20210804\",\"btn1SkuType\":\"monthly\",\"btn2SkuType\":\"annual\",\"btn2ShowFree\":true,\"persuadePage\":true,\"group\":[{\"styleTag\":\"g1\",\"network\":\"network1,network2\",\"utm_source\":\"source1,source2\",\"campaign_type\":\"ct1,ct2\",\"adgroup\":\"ad1,ad2\",\"func\":\"edit,scan\",\"groupName\":\"sku_a_20210814\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g2\",\"network\":\"network1, net, ne2t\",\"billingStyle\":\"s3\"},{\"styleTag\":\"g2\",\"campaign_type\":\"3.0\",\"network\":\"network1, net\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g3\",\"utm_source\":\"google-play,test\",\"func\":\"launch,convert\",\"groupName\":\"sku_a_20210824\",\"billingStyle\":\"s2\"}]}"
            info = DebugConfig.getString("vip_page_info", testInfo) ?: testInfo
        }
        return VipPageConfig().also {
            it.setCondition(condition)
            // Parse errors are swallowed, leaving the config with only its condition and defaults;
            // lastConfig is still replaced.
            try {
                if (info.isNotEmpty()) it.parse(info)
            } catch (e: Throwable) {
            }
            lastConfig = it
        }
    }

    class NavigationBuilder {

        /**
         * Stays null when the pay config service or its path is missing; every with-call and start
         * then does nothing.
         */
        private var postcard: Postcard? = null

        init {
            val config: IPayConfigService? = ServiceRouter.getInstance().getPayConfigService()
            val path = config?.getOverseaPayPath()
            if (path != null) {
                postcard = ARouter.getInstance().build(path)
            }
        }

        fun withOrigin(origin: String?): NavigationBuilder {
            postcard?.withString("origin", origin)
            return this
        }

        fun withFuncType(funcType: String?): NavigationBuilder {
            postcard?.withString("funcType", funcType)
            return this
        }

        fun withNextIntent(nextIntent: Intent?,
                           transition: Boolean,
                           inAnim: Int?,
                           outAnim: Int?): NavigationBuilder {
            // A null intent also skips the transition flag and both animations.
            if (nextIntent == null) return this

            postcard?.withParcelable("activity_next_jump_intent", nextIntent)
            postcard?.withBoolean("activity_next_jump_intent_transition", transition)
            // Each animation is added only when given, so the target sees only the extras that
            // were passed in.
            if (inAnim != null) {
                postcard?.withInt("activity_next_jump_intent_enter_anim", inAnim)
            }
            if (outAnim != null) {
                postcard?.withInt("activity_next_jump_intent_exit_anim", outAnim)
            }
            return this
        }

        fun withId(id: String?): NavigationBuilder {
            postcard?.withString("id", id)
            return this
        }

        fun withAdBanner(show: Boolean): NavigationBuilder {
            postcard?.withBoolean("showAdBanner", show)
            return this
        }

        fun withTransition(inAnim: Int, outAnim: Int): NavigationBuilder {
            postcard?.withTransition(inAnim, outAnim)
            return this
        }

        fun start(context: Context) {
            postcard?.navigation(context)
        }

        @JvmOverloads
        fun startForResult(activity: Activity?, requestCode: Int = 10086) {
            // With a null activity nothing opens and no result comes back.
            if (activity == null) return

            postcard?.navigation(activity, requestCode)
        }
    }

    @JvmStatic
    fun buildBannerItems(groupName: String?, needsRemoveAds: Boolean): List<BannerItem> {
        val task = BannerConfig.getDefaultBanners(groupName)
        var res: Iterable<Any?>? = BannerConfig.getBanners(groupName)
        // The default banners stand in when no configured list exists for the group.
        if (res == null) res = task

        val items: MutableList<BannerItem> = ArrayList()
        // The no-ads item uses one drawable for both image and default and is placed first. For
        // example, true with two configured banners gives three items.
        if (needsRemoveAds) {
            items.add(
                BannerItem().apply {
                    val noAdsDrawableId = R.drawable.pdf_pay_member_style_3_banner_no_ads
                    img = noAdsDrawableId
                    default = noAdsDrawableId
                }
            )
        }
        res.forEachIndexed { index, value ->
            items.add(
                BannerItem().apply {
                    img = value
                    // Defaults are matched by index, so a default list shorter than the banner
                    // list gives -1 for the extra items.
                    val defaultDrawableId = task.getOrNull(index)
                    default = defaultDrawableId ?: -1 }
            )
        }
        return items
    }
}
