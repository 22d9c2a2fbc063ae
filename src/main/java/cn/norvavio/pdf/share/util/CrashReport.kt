/*
 * Collects crash details as short string entries in a Bundle and reports them as the analytics
 * event app_crash. A caller takes a fresh builder from get, chains the setters or fromThrowable,
 * then calls send; every value passes through put, which drops null or empty values and shortens
 * long ones.
 */
package cn.norvavio.pdf.share.util

import android.os.Bundle
import app.analytics.Analytics

object CrashReport {

    @JvmStatic
    fun get(): CrashReportBuilder = CrashReportBuilder()

    class CrashReportBuilder {
        private val bundle = Bundle()

        fun setThreadName(name: String?): CrashReportBuilder {
            return put("thread_name", name)
        }

        fun setMessage(message: String?): CrashReportBuilder {
            return put("msg", message)
        }

        private fun addStackFrame(index: Int, frame: String): CrashReportBuilder {
            return put("stack_trace$index", frame)
        }

        // Prefers the cause's message and frames over the outer throwable's; the first four frames
        // go to keys stack_trace1 through stack_trace4.
        fun fromThrowable(throwable: Throwable): CrashReportBuilder {
            val cause = throwable.cause
            val stackFrames = cause?.stackTrace ?: throwable.stackTrace
            val message = cause?.message ?: throwable.message
            setMessage(message)
            stackFrames?.withIndex()?.forEach { (i, frame) ->
                if (i < 4) {
                    @Suppress("NAME_SHADOWING")
                    frame?.let { frame ->
                        addStackFrame(i + 1, frame.toString())
                    }
                }
            }
            return this
        }

        fun put(key: String, value: String?): CrashReportBuilder {
            // Values over 90 characters keep their last 90 behind a "..." prefix, so a
            // 100-character message loses its first 10 and becomes 93 characters.
            if (value?.isNotEmpty() == true) {
                // trim crash message
                val value = if (value.length > 90) value.replaceRange(0, value.length - 90, "...") else value
                bundle.putString(key, value)
            }
            return this
        }

        fun send() {
            Analytics.trackEvent("app_crash", bundle)
        }
    }
}
