/*
 * Shows a full-screen billing page whose @Autowired fields are filled from the launch extras by
 * the companion injector class. initView sets the layout holding fl_content, and initData then
 * chooses a config and a fragment route from that config's billingStyle. The routed fragment is
 * added to fl_content with a callback that finishes this activity. Activity results are passed on
 * to every attached fragment, and each onResume sends a screen event through requestLogin.
 */
package cn.norvavio.pdf.pay.view.editor

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.entity.Condition
import cn.norvavio.pdf.pay.entity.PayRemoteConfig
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import app.comment.VipPayConfig
import app.analytics.EventLogger
import app.binding2.ActivityBillingSubscribeBinding
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 内购功能编辑页
 */
@Route(path = "/payPay/pay/view/editor/BillingSubscribeActivity")
class BillingSubscribeActivity : BaseActivity() {

    @Autowired(name = "origin")
    @JvmField
    var originFrom: String? = null

    @Autowired(name = "showAdBanner")
    @JvmField
    var showAdBanner = false

    @Autowired(name = "billing_config_bean")
    @JvmField
    var vipPageInfoItem: PayRemoteConfig? = null

    @Autowired(name = "funcType")
    @JvmField
    var funcType: String = ""

    @Autowired(name = "id")
    @JvmField
    var pageId: String = ""

    private lateinit var binding: ActivityBillingSubscribeBinding

    override fun initView() {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_billing_subscription_layout)
    }

    override fun initData() {
        loadBillingFragment()
        setupListeners()
    }

    /**
     * The config comes from the intent when one was passed; otherwise it is looked up by a
     * Condition built from funcType and pageId. That same config, plus origin and two flags, is
     * handed to the fragment.
     */
    private fun loadBillingFragment() {
        // 未传入配置时，按条件获取配置
        val configInfo = vipPageInfoItem
            ?: VipPayConfig.getPageInfo(
                Condition.ConditionBuilder().withFunc(funcType).withId(pageId).build()
            )
        // "s2" and "s4" have their own routes, and any other billingStyle value falls back to the
        // style3 route.
        val path = with(configInfo) {
            when (billingStyle) {
                "s2" -> "/payPay/pay/view/billing/fragment/style2"
                "s4" -> "/payPay/pay/view/billing/fragment/style4"
                else -> "/payPay/pay/view/billing/fragment/style3"
            }
        }
        // navigation() returns an untyped object. If it is not a Fragment, nothing is added to
        // fl_content and no close callback exists.
        val fragmentObj = ARouter.getInstance().build(path)
            .withSerializable("billing_config_bean", configInfo)
            .withString("origin", originFrom)
            .withBoolean("_key_login_request_permission", shouldCheckPermission())
            .withBoolean("showAdBanner", showAdBanner).navigation()
        (fragmentObj as? Fragment)?.let {
            // The close callback is set only when the fragment is a BaseBillingFragment.
            addFragment(R.id.fl_content, it)
            // 添加关闭页面回调
            (it as? BaseBillingFragment<*>)?.setCloseCallback { finish() }
        }
    }

    /**
     * Returns the "intent_no_request_permissions" extra, which is false when the extra or the
     * intent is absent. loadBillingFragment passes this value to the fragment as
     * "_key_login_request_permission".
     */
    override fun shouldCheckPermission(): Boolean {
        intent?.let {
            return it.getBooleanExtra("intent_no_request_permissions", false)
        }
        return false
    }

    private fun requestLogin() {
        EventLogger.getInstance().showScreen(this, 22372)
    }

    private fun setupListeners() {
    }

    /**
     * Runs on every resume, so the screen event is sent again each time the page returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        requestLogin()
    }

    override fun configureImmersionBar(immersionBar: ImmersionBar) {
        // 在沉浸式栏的配置中隐藏状态栏和导航栏，并且设置为全屏模式
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
            .fullScreen(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the activity's own handling and passes the result to each fragment the
        // manager holds. When there are no fragments, nothing happens.
        supportFragmentManager.run {
            if (this.fragments.size > 0) {
                this.fragments.forEach { fragment ->
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }
}
