/*
 * Base fragment for a subscription purchase page that sets up a BillingViewModel, starts the
 * billing check and walks the user through login and payment, logging each step with
 * SubscribeTracker. onCreate reads the config, origin and flags from the arguments, and
 * setupViewModel then ties the model's loading, failure and success LiveData to the loading
 * dialog, the host result and the close callback. A purchase goes through checkPay, which runs
 * network, retry, login, product and account checks in turn before startPay. A login started here
 * comes back through onActivityResult with request code 10003 and resumes payment there. A network
 * receiver registered after loading ends calls launchGooglePay again when the connection returns.
 */
package cn.norvavio.pdf.pay.view.billing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.ContextHolder
import app.ui.base.BaseBindingFragment
import billing.callback.CompletionCallback
import billing.callback.PurchaseViewListener
import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.pay.entity.PayRemoteConfig
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel
import cn.norvavio.pdf.share.network.listener.NetConnectReceiver
import cn.norvavio.pdf.share.util.LoginHelper
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.NetworkUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable
import ktx.findLifecycleOwner
import ktx.obtainViewModel
import app.callback2.LoginConfig
import app.pay.model.IconItem
import app.pay.model.PayProduct
import app.tools.MembershipUtils
import app.tools.SubscribeTracker
import app.comment.RetainUserProvider
import com.alibaba.android.arouter.launcher.ARouter
import app.pay.viewmodel.BillingViewModel

/**
 * Subclasses supply the layout binding and the selected product, either by overriding
 * createPayInfo or through the PurchaseViewListener callbacks, and can react to it in
 * onPayInfoReady.
 */
abstract class BaseBillingFragment<T : ViewDataBinding> : BaseBindingFragment<T>(), PurchaseViewListener,
    BindingRecyclerAdapter.ItemEventListener<IconItem>, CompletionCallback {

    /**
     * Cached selected product: filled lazily by getPayInfo from createPayInfo, and replaced by
     * onPurchaseClick and onPurchaseShow.
     */
    private var payInfo: PayProduct? = null
    private var viewModel: BillingViewModel? = null
    /**
     * Set by the host through setCloseCallback and invoked to close the page after failure,
     * success, a persuade cancel, a member login result or unavailable billing.
     */
    private var closeCallback: (() -> Unit)? = null

    private var billingConfig: PayRemoteConfig? = null
    private var origin: String? = null

    /**
     * Read from the arguments and only forwarded to the login screen in launchLogin.
     */
    private var requestPermission: Boolean = false
    private var netReceiver: NetConnectReceiver? = null

    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Sent as the "origin" extra to the login activity, in place of the page's own origin.
     */
    private var defaultOrigin: String = "subscription"
    private var showAdBanner: Boolean = false

    open fun getCarouselView(): CarouselView? = null
    /**
     * Name and id feed the tracker's sub-selected and sku fields; calling them can trigger
     * createPayInfo through getPayInfo.
     */
    protected open fun getPayInfoName(): String? = getPayInfo()?.price
    protected open fun getPayInfoId(): String? = getPayInfo()?.productId

    protected open fun getPageTag(): String = "BillingFragmentBase"
    protected fun isInterceptEnabled(): Boolean = false

    protected fun isShowAdBanner(): Boolean = showAdBanner

    protected fun getViewModel(): BillingViewModel? = viewModel

    /**
     * When the arguments held no config, a new default PayRemoteConfig is built on each call, so
     * callers never share that instance.
     */
    fun getBillingConfig(): PayRemoteConfig = billingConfig ?: PayRemoteConfig()

    fun getCloseCallback(): (() -> Unit)? = closeCallback

    protected open fun createPayInfo(): PayProduct? = null

    /**
     * Full-screen mode follows isInterceptEnabled, which returns false here.
     */
    override fun isFullScreen(): Boolean = isInterceptEnabled()

    /**
     * The arguments are read before the view model is created because setMemberInfo is passed the
     * config parsed from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            billingConfig = it.getSerializable("billing_config_bean") as? PayRemoteConfig
            origin = it.getString("origin")
            requestPermission = it.getBoolean("_key_login_request_permission")
            showAdBanner = it.getBoolean("showAdBanner")
        }
        viewModel = obtainViewModel(BillingViewModel::class.java)
        viewModel?.setMemberInfo(getBillingConfig())
        viewModel?.setPayCallback(this)


        // 本质是消除 Exception
        resultLauncher = runCatching {
            activity?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                it ?: return@registerForActivityResult
                if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                // A "const_result_buy" extra resumes the purchase and restarts the carousel; a
                // "const_result_cancel" extra closes the page after a 200 ms post on the main
                // thread.
                if (it.data?.hasExtra("const_result_buy") == true) {
                    onPersuadeBuyClick()
                    val carousel = getCarouselView()
                    carousel?.startAutoScroll()
                } else if (it.data?.hasExtra("const_result_cancel") == true) {
                    MainThreadHandler.getInstance().postDelayed({
                        onPersuadeCloseClick()
                    }, 200)
                }
            }
        }.getOrNull()
    }

    /**
     * Hides the system bars and lays the page out full screen.
     */
    override fun configureImmersionBar(barProperties: ImmersionBar?) {
        barProperties?.hideBar(BarHide.FLAG_HIDE_BAR)?.fullScreen(true)
    }

    /**
     * Logs a failed page show with the "google service unavailable" error, then closes the page.
     */
    private fun notifyServiceUnavailable() {
        SubscribeTracker.newSubscriptionEventBuilder()
            .setItem("subscription_page")
            .setAction("show")
            .setStateFlag(false)
            .setError("google service unavailable")
            .setRefer(origin)
            .setBillingInfo(getBillingConfig())
            .setShowTimesToday()
            .send()

        getCloseCallback()?.invoke()
    }

    override fun onItemClick(item: IconItem?, view: View?, position: Int) {

    }

    override fun onItemLongClick(item: IconItem?, view: View?, position: Int) {

    }

    override fun bindData(view: View?, savedInstanceState: Bundle?, binding: Any?) {
        super.bindData(view, savedInstanceState, binding)

        setupViewModel()
    }

    /**
     * The order here is: attach observers, log the page show, start the billing check, set the
     * premium flag, then try auto login.
     */
    protected open fun setupViewModel() {
        val orderSource = origin ?: ""

        viewModel?.apply {
            init(getPageTag())
            setOrderSource(orderSource)
            setPayListener(this@BaseBillingFragment)

            // Observers are tied to the lifecycle owner found from the context; if none is found,
            // nothing observes the model.
            context?.findLifecycleOwner()?.let {
                isLoading.observe(it, Observer { visible ->
                    if (visible) {
                        showLoadingDialog(true)
                    } else {
                        dismissLoadingDialog()

                        // The network receiver is only registered after loading finishes and no
                        // order is in progress; registerNetReceiver creates it at most once.
                        if (getViewModel()?.isHandlingOrder() != true) {
                            registerNetReceiver()
                        }
                    }
                })

                // Whatever the value, the page closes; only a true value also sets result code
                // 10087 on the host activity.
                isFailed.observe(it, Observer { close ->
                    if (close) {
                        activity?.setResult(10087)
                    }
                    getCloseCallback()?.invoke()
                })

                isSuccess.observe(it, Observer { success ->
                    if (success) {
                        this@BaseBillingFragment.activity?.let { hostActivity -> onPurchaseSuccess(hostActivity) }
                    }
                })
            }
        }

        // The daily counter is bumped before the events below are built, and those events call
        // setShowTimesToday.
        SubscribeTracker.incrementTodayCount()

        SubscribeTracker.newSubscriptionEventBuilder()
            .setItem("subscription_page")
            .setAction("show")
            .setState("init")
            .setRefer(orderSource)
            .setBillingInfo(getBillingConfig())
            .setShowTimesToday()
            .send()

        launchGooglePay()

        if (!AppPreferences.getInstance().isEditEnterPremium) {
            AppPreferences.getInstance().setEditEnterPremium(true)
        }

        checkAutoLogin()
    }

    /**
     * One builder is reused: it sends "request", then its action is overwritten with "result". For
     * example, an empty account email with login style "gls3" logs a true result and opens login
     * page 1 without backoff.
     */
    private fun checkAutoLogin() {
        val origin = this.origin
        val tipsName = getPayInfoName()
        val tipsId = getPayInfoId()
        val config = getBillingConfig()
        val event = SubscribeTracker.newSubscriptionEventBuilder()
            .setItem("check_auto_login")
            .setRefer(origin)
            .setSubSelected(tipsName)
            .setSkuId(tipsId)
            .setShowTimesToday()
            .setBillingInfo(config)
        event.setAction("request").send()

        // A user counts as logged in when the stored account email is non-empty.
        val hasLogined = AppPreferences.getInstance().accountEmail?.isNotEmpty() == true
        if (hasLogined) {
            event.setAction("result").setStateFlag(false).setError("has login").send()
            return
        }

        val loginConfig = LoginConfig.loadConfig()
        if (loginConfig.googleLoginStyle != "gls3") {
            event.setAction("result").setStateFlag(false).setError("no gls3").send()
            return
        }

        event.setAction("result").setStateFlag(true).send()
        launchLogin(1, loginConfig, false)
    }

    /**
     * The receiver is created once and retries launchGooglePay on every reconnect; onDestroy
     * unregisters it and clears the field.
     */
    private fun registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = object : NetConnectReceiver() {
                override fun onConnected(networkType: Int) {
                    launchGooglePay()
                }

                override fun onDisconnected() {
                }
            }
            context?.let {
                netReceiver?.register(it)
            }
        }
    }

    /**
     * Does nothing without an activity; the lambda handed to checkNetworkAndRun logs the
     * unavailable service and closes the page.
     */
    protected fun launchGooglePay() {
        val activity = activity ?: return
        viewModel?.checkNetworkAndRun(activity) {
            notifyServiceUnavailable()
        }
    }

    /**
     * A loginWhich of 1 opens the routed login activity with request code 10003, which
     * onActivityResult handles; any other value goes to LoginHelper with 10010, which
     * onActivityResult here does not handle.
     */
    private fun launchLogin(loginWhich: Int, config: LoginConfig, backoff: Boolean) {
        val origin = this.origin
        val tipsName = getPayInfoName()
        val tipsId = getPayInfoId()
        val billingConfig = getBillingConfig()
        SubscribeTracker.newSubscriptionEventBuilder()
            .setItem("login_state")
            .setAction("request")
            .setExtra("login page: $loginWhich")
            .setLoginStyle(config.googleLoginStyle)
            .setRefer(origin)
            .setSubSelected(tipsName)
            .setSkuId(tipsId)
            .setShowTimesToday()
            .setBillingInfo(billingConfig)
            .send()

        // Without a host activity, a failed "login_state" result is logged and no login screen
        // opens.
        val activity = activity
        if (activity == null) {
            SubscribeTracker.newSubscriptionEventBuilder()
                .setItem("login_state")
                .setAction("result")
                .setStateFlag(false)
                .setError("activity is null")
                .setLoginStyle(config.googleLoginStyle)
                .setRefer(origin)
                .setSubSelected(tipsName)
                .setSkuId(tipsId)
                .setShowTimesToday()
                .setBillingInfo(billingConfig)
                .send()
            return
        }

        if (loginWhich == 1) {
            ARouter.getInstance().build("/pdfLogin/account/SingleLoginActivity")
                .withInt("_key_login_which_app", 1)
                .withString("origin", defaultOrigin)
                .withBoolean("_key_login_request_permission", requestPermission)
                .withSerializable("_key_login_cofig", config)
                .withBoolean("_key_login_backoff", backoff)
                .navigation(activity, 10003)
        } else {
            LoginHelper.loginForResult(activity, 10010)
        }
    }

    /**
     * Needs both the view model and the activity, and returns without action if either is missing.
     */
    fun startPay(payInfo: PayProduct, userId: String) {
        viewModel ?: return
        val activity = activity ?: return
        viewModel?.startPurchase(activity, userId, payInfo)
    }

    /**
     * Runs its checks in order: network, product retry, login, selected product, account email;
     * the first that fails logs a "result" event with its error and stops. For example, a
     * logged-out user with vipLoginSingle 2 logs "go login:2" and a login_btn click, then
     * launchLogin(2, …, true) uses the LoginHelper path.
     */
    protected open fun checkPay() {
        val origin: String? = this.origin
        val selectedName = getPayInfoName()
        val selectedId = getPayInfoId()
        val event: SubscribeTracker.SubscriptionEventBuilder = SubscribeTracker.newSubscriptionEventBuilder()
            .setItem("check_pay")
            .setRefer(origin)
            .setSubSelected(selectedName)
            .setSkuId(selectedId)
            .setBillingInfo(getBillingConfig())
            .setShowTimesToday()

        event.setAction("request").send()

        // 先检查网络
        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            event.setAction("result")
                .setStateFlag(false)
                .setError("no net")
                .send()
            return
        }

        // 商品信息仍在重试时不继续
        val isIntercepted: Boolean = viewModel?.retryCheckNow() ?: false

        if (isIntercepted) {
            event.setAction("result")
                .setStateFlag(false)
                .setError("sku info retry")
                .send()
            return
        }

        // The login page type comes from the remote TrialModel config and is only used when the
        // user is not logged in.
        val type: Int = PelviBexManager.getInstance().getConfig(TrialModel::class.java).vipLoginSingle
        if (!LoginHelper.isLoggedIn()) {
            event.setAction("result").setStateFlag(false).setError("go login:$type").send()
            SubscribeTracker.newSubscriptionEventBuilder()
                .setItem("login_btn")
                .setAction("click")
                .setRefer(origin)
                .setSubSelected(selectedName)
                .setSkuId(selectedId)
                .setBillingInfo(getBillingConfig())
                .setShowTimesToday()
                .send()

            launchLogin(type, LoginConfig.loadConfig(), true)
            return
        }

        val payInfo: PayProduct? = getPayInfo()
        if (payInfo == null) {
            event.setAction("result")
                .setStateFlag(false)
                .setError("payinfo is null")
                .send()
            return
        }

        // The account email serves as the user id for the purchase.
        val uid = AppPreferences.getInstance().accountEmail
        if (uid.isNullOrEmpty()) {
            event.setAction("result")
                .setStateFlag(false)
                .setError("userId is null")
                .send()
            return
        }

        event.setAction("result").setStateFlag(true).setError("").send()
        startPay(payInfo, uid)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request code used for login page 1 is handled here.
        if (requestCode == 10003) {
            var tipsState = false
            var tipsError = ""
            var tipsExtra = ""
            if (resultCode == Activity.RESULT_OK) {
                tipsState = true

                // When needsUpgrade is true, the page sets result 10087, closes and logs "is
                // member" without paying.
                val needsUpgrade = MembershipUtils.needsUpgrade()
                if (needsUpgrade) {
                    // 已经是会员了，直接退出
                    activity?.setResult(10087)
                    closeCallback?.invoke()
                    tipsExtra = "is member"
                } else {
                    val payInfo: PayProduct? = payInfo
                    val userId: String? = AppPreferences.getInstance().accountEmail
                    // The branch below names the first missing item in this same order: model,
                    // product, activity, then user id.
                    if (viewModel != null && payInfo != null && activity != null && !userId.isNullOrEmpty()) {
                        // 可以开始支付
                        startPay(payInfo, userId)
                        tipsExtra = "go billing"
                    } else if (viewModel == null) {
                        tipsExtra = "model is null"
                    } else if (payInfo == null) {
                        tipsExtra = "payinfo is null"
                    } else if (activity == null) {
                        tipsExtra = "activity is null"
                    } else if (userId.isNullOrEmpty()) {
                        tipsExtra = "userId is null"
                    } else {
                        tipsExtra = "else if null"
                    }
                }

            } else {
                // A failed login logs "code:error" from the extras; with no extras this becomes
                // "null:null".
                val error = data?.extras?.getString("error")
                val code = data?.extras?.getInt("code")
                tipsError = "$code:$error"
            }

            SubscribeTracker.newSubscriptionEventBuilder()
                .setItem("login_state")
                .setAction("result")
                .setStateFlag(tipsState)
                .setError(tipsError)
                .setExtra(tipsExtra)
                .setRefer(origin)
                .setSubSelected(getPayInfoName())
                .setSkuId(getPayInfoId())
                .setBillingInfo(getBillingConfig())
                .setShowTimesToday()
                .send()
        }
    }

    /**
     * Teardown unregisters the receiver, releases the model and broadcasts
     * "local_broadcast_pay_finish". It also logs a close_btn click on every destroy, however the
     * page was left.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (netReceiver != null) {
            context?.let { netReceiver?.unregister(it) }
            netReceiver = null
        }

        viewModel?.onDestroy()

        LocalBroadcastManager.getInstance(ContextHolder.getContext()).sendBroadcast(Intent("local_broadcast_pay_finish"))

        SubscribeTracker.trackItemClick(
            "close_btn", origin,
            "", getPayInfoName(), getPayInfoId(),
            getBillingConfig()
        )

        resultLauncher?.unregister()
    }

    /**
     * Marks the host activity RESULT_OK before closing, so the caller sees a successful purchase.
     */
    private fun onPurchaseSuccess(hostActivity: Activity) {
        hostActivity.setResult(Activity.RESULT_OK)
        closeCallback?.invoke()
    }

    fun setCloseCallback(closeCallback: (() -> Unit)?) {
        this.closeCallback = closeCallback
    }

    /**
     * createPayInfo is called only while the cache is null, so a null result leads to a new
     * attempt on the next call.
     */
    protected fun getPayInfo(): PayProduct? {
        if (payInfo == null) {
            payInfo = createPayInfo()
        }
        return payInfo
    }

    /**
     * The selected sku id is set to the button name before checkPay runs.
     */
    open fun onSubscribeClick() {
        SubscribeTracker.trackItemClick(
            "subscription_btn", origin, "",
            getPayInfoName(), getPayInfoId(), getBillingConfig()
        )
        viewModel?.setSelectedSkuId("subscription_btn")
        checkPay()
    }

    protected open fun onPayInfoReady() {

    }

    /**
     * Ignored while the product retry check intercepts; otherwise the product replaces the cached
     * one and subclasses are notified.
     */
    override fun onPurchaseClick(view: View?, payProduct: PayProduct?) {
        val interceptor = viewModel?.retryCheckNow()
        if (interceptor == true) return
        payInfo = payProduct
        onPayInfoReady()
    }

    /**
     * Same handling as onPurchaseClick, but for a product being shown.
     */
    override fun onPurchaseShow(view: View?, payProduct: PayProduct?) {
        val interceptor = viewModel?.retryCheckNow()
        if (interceptor == true) return
        payInfo = payProduct
        onPayInfoReady()
    }

    /**
     * A null url is ignored; otherwise the url is opened with an ACTION_VIEW intent.
     */
    protected fun openUrl(url: String?) {
        url ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Logs a successful page show, using the view model's yearly plan as the selected product.
     */
    override fun onComplete() {

        val product = getViewModel()?.yearlyPlan?.get()?.payInfo

        SubscribeTracker.newSubscriptionEventBuilder()
            .setItem("subscription_page")
            .setAction("show")
            .setStateFlag(true)
            .setRefer(origin)
            .setSubSelected(product?.price)
            .setSkuId(product?.productId)
            .setBillingInfo(getBillingConfig())
            .setShowTimesToday()
            .send()
    }

    /**
     * An empty category gives "persuade_page_default"; a category "x" gives "persuade_page_x".
     */
    private fun getPersuadePage(): String {
        val category = RetainUserProvider.getCurrentCategory()
        return if (category.isEmpty()) "persuade_page_default" else "persuade_page_$category"
    }

    private fun onPersuadeCloseClick() {
        SubscribeTracker.trackItemAction("persuade_close_btn", "click", origin, getPersuadePage(), "", getPayInfoName(), getPayInfoId(), getBillingConfig())
        closeCallback?.invoke()
    }

    /**
     * Here checkPay runs before the selected sku id is set to "persuade_btn".
     */
    private fun onPersuadeBuyClick() {
        SubscribeTracker.trackItemAction("persuade_btn", "click", origin, getPersuadePage(), "", getPayInfoName(), getPayInfoId(), getBillingConfig())
        checkPay()
        viewModel?.setSelectedSkuId("persuade_btn")
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    override fun showLoadingDialog(show: Boolean) {
        super.showLoadingDialog(show)
    }

    /**
     * Serializable, so instances can be stored in a Bundle or Intent extras.
     */
    data class RetainLogicBean(
        val showPrice: Boolean,
        val priceText: String,
        val retainTitle: String,
        val buyText: String
    ): Serializable
}
