/*
 * Collects push-related string parameters into one Bundle through chained setters and sends them
 * as a single "cloud_notify" analytics event. Each named setter only fixes the key and delegates
 * to put.
 */
package cn.norvavio.pdf.share.push

import android.os.Bundle
import app.analytics.Analytics

/**
 * 推送日志格式化
 *
 * 埋点帮助类
 * */
object NotifyLogger {

    @JvmStatic
    fun newBuilder(): NotifyLogBuilder {
        return NotifyLogBuilder()
    }

    class NotifyLogBuilder {
        private val bundle: Bundle

        init {
            bundle = Bundle()
        }

        fun setType(type: String?): NotifyLogBuilder {
            return put("type", type)
        }
        
        fun setInfo(info: String?): NotifyLogBuilder {
            return put("info", info)
        }

        fun setAction(action: String?): NotifyLogBuilder {
            return put("action", action)
        }

        fun setError(error: String?): NotifyLogBuilder {
            return put("error", error)
        }

        fun setEnterPage(pageName: String?): NotifyLogBuilder {
            return put("enter_page", pageName)
        }

        fun setNotifyId(id: String?): NotifyLogBuilder {
            return put("notify_id", id)
        }

        /**
         * Null values are skipped, so that key stays absent. A second put with the same key
         * replaces the earlier value.
         */
        fun put(key: String, value: String?): NotifyLogBuilder {
            if (value != null) {
                bundle.putString(key, value)
            }
            return this
        }

        /**
         * The bundle is never cleared, so calling send again reports the same parameters again.
         */
        fun send() {
            Analytics.trackEvent("cloud_notify", bundle)
        }
    }
}
