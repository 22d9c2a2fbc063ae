/*
 * Sets up the ad SDKs and then answers the SDK's delegate queries. init stores the config and
 * optional app delegate, configures key, device ID and channel, applies consent, syncs caches and
 * the priority list, and starts an off-thread advertising-ID lookup. Each override forwards to the
 * app delegate when one is set and otherwise returns a fixed default.
 */
package cn.norvavio.business

import ad.priority.AdNetwork
import ad.priority.PriorityConfigManager
import android.content.Context
import android.provider.Settings
import android.util.Log
import app.common.DeviceInfo
import app.context.BuildConfig
import app.context.ContextHolder
import app.log.Logger
import cn.norvavio.pdf.share.util.DeviceUtil
import com.facebook.ads.AdSettings
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mopub.KAd
import com.mopub.common.logging.MoPubLog
import com.mopub.common.util.AdConfigUtil
import com.norvavio.overseaad.s2s.util.S2SUtils
import executor.TaskExecutor
import consent.ConsentManager
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object BusinessAdManager : AdDelegate() {
    private var delegate: AdDelegate? = null
    val TAG = "Business"
    val DEBUG = BuildConfig.DEBUG
    /**
     * Reading this before init throws, which is why ensureInit checks isInitialized first.
     */
    lateinit var config: AdConfig

    /**
     * Returns "emulator" on generic builds. Otherwise it returns the MD5 of the Android ID as
     * uppercase hex, or null when the ID is missing or empty or MD5 fails in both tries.
     */
    private fun getDeviceHash(): String? {
        return if (android.os.Build.DEVICE.contains("generic")) {
            "emulator"
        } else {
            val contentResolver =  ContextHolder.getContext().contentResolver
            contentResolver?.let { Settings.Secure.getString(it, Settings.Secure.ANDROID_ID) }
        }?.takeIf { it.isNotEmpty() }?.let { androidId ->
            for (i in 0..1) {
                try {
                    val digest = MessageDigest.getInstance("MD5").apply {
                        update(androidId.toByteArray())
                    }
                    // BigInteger with signum 1 keeps the value positive, and %032X left-pads with
                    // zeros, so a digest starting with byte 0x00 still yields 32 characters.
                    return String.format(Locale.US, "%032X", BigInteger(1, digest.digest()))
                } catch (ignored: NoSuchAlgorithmException) {
                }
            }
            null
        }
    }

    override fun getUserId(): String? {
        delegate?.let {
            return it.userId
        }
        return null
    }

    /** Before the first ad request: initialises with the default config when the app has not. */
    @JvmStatic
    @Synchronized
    fun ensureInit() {
        // The default AdConfig has isEnabled false, so no debug logging or test devices are set
        // up, and the delegate stays null.
        if (!::config.isInitialized) {
            init(ContextHolder.getContext(), AdConfig(), null)
        }
    }

    @JvmStatic
    fun init(context: Context, config: AdConfig, delegate: AdDelegate?) {
        val appCtx = context.applicationContext
        if (config.isEnabled) {
            MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG)
        }
        this.config = config
        this.delegate = delegate

        inject(this)
        KAd.init(appCtx, "")

        // init network
        AdConfigUtil.setAppKey(config.appKey)
        AdConfigUtil.setDeviceIDForCheck(DeviceUtil.getDeviceIdentifier(appCtx))
        // defaultPlacement has a private setter and AdConfig never changes it, so the channel is
        // always "en00001".
        AdConfigUtil.setChannel(config.defaultPlacement)

        applyGdprSettings()

        // sync s2s ad config
        DeviceInfo.initDeviceInfo(appCtx)
        S2SUtils.updateAdLocalCache()

        // sync priority list
        val configUrl = "${config.serverUrl}/v1/adv/queryAdInfo?"
        PriorityConfigManager.init(appCtx, true, config.region, configUrl, "GooglePlay")

        // This runs on TaskExecutor, so the GAID may reach AdConfigUtil only after init returns,
        // or never if the lookup fails.
        fetchGaid { AdConfigUtil.setGaid(it) }
        if (config.isEnabled) {
            addAdmobTestDevice()
            addFbTestDevice()
        }
    }

    /**
     * Only an UNKNOWN status becomes PERSONALIZED, and any status already recorded is kept.
     */
    private fun checkConsent(context: Context, network: AdNetwork) {
        if (ConsentManager.getConsentStatus(
                context,
                network
            ) == ConsentStatus.UNKNOWN
        ) {
            ConsentManager.setConsentStatus(
                context,
                network, ConsentStatus.PERSONALIZED
            )
        }
    }

    private fun fetchGaid(callback: (String) -> Unit) {
        // 放在线程中执行
        TaskExecutor.execute { requestAdvertisingId(callback) }
    }

    /**
     * Every throwable is swallowed and a null ID is skipped, so the callback runs at most once,
     * with a non-null ID.
     */
    private fun requestAdvertisingId(callback: (String) -> Unit) {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(ContextHolder.getContext()).let { info ->
                val id = info.id
                val limitAdTrackingEnabled = info.isLimitAdTrackingEnabled
                if (DEBUG) {
                    Log.d(
                        TAG,
                        "google ad id: $id, limitAdTrackingEnabled=$limitAdTrackingEnabled"
                    )
                }
                if (id != null) callback.invoke(id)
            }
        } catch (e: Throwable) {

        }
    }


    private fun addFbTestDevice() {
        val hash = ContextHolder.getContext()
            .getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE)
            .getString("deviceIdHash", null)
        // The hash is read from FBAdPrefs, and if it is absent only an error is logged.
        if (hash.isNullOrEmpty()) {
            Logger.error("test", "error: set fb ad device faild...")
        } else {
            AdSettings.addTestDevice(hash)
        }
    }

    private fun addAdmobTestDevice() {
        val listDeviceIds = arrayListOf(getDeviceHash())
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(listDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
    }

    /**
     * The delegate's non-null pair wins. With no delegate or a null answer, the scene is allowed
     * as (true, null), and getPolicyForScene does the same.
     */
    override fun getScenePolicy(sceneName: String): Pair<Boolean, String?> {
        delegate?.let { d ->
            d.getScenePolicy(sceneName)?.let { pair -> return pair }
        }
        return Pair(true, null)
    }

    override fun getPolicyForScene(scene: String): Pair<Boolean, String?> {
        delegate?.let { d ->
            d.getPolicyForScene(scene)?.let { return it }
        }
        return Pair(true, null)
    }

    /**
     * Consent is first defaulted for AdMob, Facebook and S2S, but only the AdMob and Facebook GDPR
     * flags are passed on.
     */
    fun applyGdprSettings() {
        val context = ContextHolder.getContext()
        for (network in arrayOf(AdNetwork.AdMob, AdNetwork.Facebook, AdNetwork.S2S)) {
            checkConsent(context, network)
        }
        AdConfigUtil.setAdmobGdprOpen(
            ConsentManager.isGdprOpen(
                context,
                AdNetwork.AdMob
            )
        )
        AdConfigUtil.setFbGdprOpen(
            ConsentManager.isGdprOpen(
                context,
                AdNetwork.Facebook
            )
        )
    }

    /**
     * Without a delegate, both privilege and sign-in report false, and reportAd2FB is dropped.
     */
    override fun isPrivilege(): Boolean {
        delegate?.let {
            return it.isPrivilege
        }
        return false
    }

    override fun isSignIn(): Boolean {
        delegate?.let {
            return it.isSignIn
        }
        return false
    }

    override fun reportAd2FB(eventName: String?, params: MutableMap<String, String>) {
        delegate?.reportAd2FB(eventName, params)
    }
}
