/*
 * Reads ad strategy JSON by id and turns it into typed strategy objects, and tracks a cloud flag
 * for Firebase. The value comes from PelviBexManager, and ConfigReader overrides it when enabled.
 * getStrategy parses that value and builds a fresh instance through reflection on every call. The
 * receiver is registered in init, so it exists once the object is first accessed.
 */
package cn.norvavio.business.strategy

import ad.scene.AdScene
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config2.ConfigReader
import app.context.ContextHolder
import app.log.Logger
import cloud.torranor.PelviBexManager
import cn.norvavio.business.BusinessAdManager
import org.json.JSONObject

object AdStrategyManager {

    /**
     * Starts with no value and becomes true only when a broadcast arrives with tag "_t_firebase"
     * and state 1; nothing here sets it to false.
     */
    val firebaseEnabled: LiveData<Boolean> = MutableLiveData()

    init {
        PelviBexManager.getInstance().registerReceiver(ContextHolder.getContext(),
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) {
                        return
                    }
                    val tag = intent.getStringExtra("_t_cloud_control_tag")
                    val state = intent.getIntExtra("_t_cloud_control_state", 0)
                    if (tag == "_t_firebase") {
                        if (state == 1) {
                            (firebaseEnabled as MutableLiveData<Boolean>).value = true
                        }
                    }
                }
            })
    }

    /**
     * When ConfigReader is enabled, its value replaces the cloud value, with the cloud value, or
     * an empty string, as its default.
     */
    private fun fetchStrategyJson(strategyId: String): String? {
        var value = PelviBexManager.getInstance().getValue(strategyId, "")
        if (ConfigReader.isEnabled()) {
            value = ConfigReader.getString(strategyId, value ?: "")
        }
        if (BusinessAdManager.DEBUG) {
            Logger.debug(AdScene.TAG, "ad strategy: $value")
        }
        return value
    }

    /**
     * Returns null for null or empty JSON and for any parse failure. clazz needs a public
     * no-argument constructor for newInstance to work.
     */
    fun <T : AdStrategyBase> getStrategy(strategyId: String, clazz: Class<out T>): T? {
        val json = fetchStrategyJson(strategyId)
        if (json.isNullOrEmpty()) {
            return null
        }
        val jObj = try {
            JSONObject(json)
        } catch (e: Throwable) {
            null
        }
        if (jObj == null) {
            return null
        }
        val strategy = clazz.newInstance()
        strategy.parseConfig(jObj)
        return strategy
    }
}
