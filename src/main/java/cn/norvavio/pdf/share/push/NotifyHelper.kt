/*
 * Turns a push's "type" and "info" strings into a typed config object and logs a cloud_notify
 * analytics event for the outcome. parseIntent reads the two strings from Intent extras and passes
 * them to parseNotifyConfig. That method picks PageConfig, FileConfig or BillingConfig by type and
 * lets RemoteConfigBase.parse fill it. sendTestNotification builds a RemoteMessage from the
 * "notify" config entry and passes it to a PushServer's handler.
 */
package cn.norvavio.pdf.share.push

import android.content.Intent
import app.context.ContextHolder
import app.config2.ConfigReader
import app.model4.Typed
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import cn.norvavio.pdf.share.util.AppUtil
import com.google.firebase.messaging.RemoteMessage

/**
* 推送帮助类
* */
object NotifyHelper {
    @JvmStatic
    fun parseIntent(intent: Intent): RemoteConfigBase? {
        val type = intent.getStringExtra("type")
        val info = intent.getStringExtra("info")
        return parseNotifyConfig(type, info)
    }

    @JvmStatic
    fun parseNotifyConfig(type: String?, info: String?): RemoteConfigBase? {
        // A blank type returns before any event is built, so nothing is logged.
        if (type.isNullOrBlank()) {
            return null
        }
        val logBuilder = NotifyLogger.newBuilder().setType(type)
        // An empty JSON object counts as missing info: the event is sent here and the call ends.
        if (info.isNullOrBlank() || info == "{}") {
            logBuilder.setError("info is null").send()
            return null
        }

        logBuilder.setInfo(info)
        var result = true
        val payload = when (type) {
            "page" -> {
                val data = PageConfig()
                result = data.parse(info)
                logBuilder.setEnterPage(data.pageName)
                data
            }
            "file" -> {
                val data = FileConfig()
                result = data.parse(info)
                data
            }
            "billing" -> {
                val data = BillingConfig()
                result = data.parse(info)
                logBuilder.setNotifyId(data.vipPageInfoId)
                data
            }
            else -> {
                logBuilder.setError("type is error")
                null
            }
        }
        // The config object is returned even when parse failed; only the logged error records the
        // failure.
        if (!result) {
            logBuilder.setError("info is error")
        }
        logBuilder.send()
        return payload
    }

    @JvmStatic
    fun sendTestNotification() {
        val test = ConfigReader.getJson("notify") ?: return
        val push = object : PushServer() {
            override fun getChannelId(): String {
                return AppUtil.appName(ContextHolder.getContext())
            }

            override fun getPayloadClass(): Class<out Typed> {
                return InfoPushPayload::class.java
            }
        }
        val message = RemoteMessage.Builder("test")
            .addData("type", test.getString("type"))
            .addData("info", test.getString("info"))
            .build()
        // Calls the handler directly with the built message rather than waiting for a delivered
        // one.
        push.onMessageReceived(message)
    }
}
