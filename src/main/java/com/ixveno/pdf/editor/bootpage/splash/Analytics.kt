/*
 * Builds Bundles of string parameters for three startup events and hands each to an analytics
 * sink. App launch and launch-config events go to app.analytics.Analytics.trackEvent under fixed
 * event names, while the cold-start detail goes to EventLogger. The methods share no state.
 * logLaunchDetail reads install time, login, membership and the first-launch flag when it is
 * called, so its values reflect the moment of the call.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.os.Bundle
import app.analytics.EventLogger
import app.tools.MembershipUtils
import cn.norvavio.pdf.share.util.LoginHelper
import cn.norvavio.pdf.share.util.PrefsManager
import java.util.concurrent.TimeUnit

class Analytics {

    companion object Tracker2 {
        /**
         * App 启动上报
         */
        fun logAppLaunch(
            item: String,
            refer: String,
            referApp: String?,
            fileMd5: String? = "",
            thirdOption: String? = ""
        ) {
            val data = Bundle().apply {
                putString("action", "show")
                putString("item", item)
                putString("refer", refer)
                // Optional values go in only when non-null and non-empty, so the empty-string
                // defaults leave the keys out of the Bundle instead of sending blank values.
                if (!referApp.isNullOrEmpty()) {
                    putString("refer_app", referApp)
                }
                if (!fileMd5.isNullOrEmpty()) {
                    putString("file_md5", fileMd5)
                }
                if (!thirdOption.isNullOrEmpty()) {
                    putString("third_option", thirdOption)
                }
            }
            app.analytics.Analytics.trackEvent("app_launch", data)
        }

        /**
         * 启动配置上报
         */
        fun logFirstLaunch(launchTag: String) {
            val data = Bundle().apply {
                putString("launch_tag", launchTag)
            }
            app.analytics.Analytics.trackEvent("first_launch", data)
        }

        /**
         * 冷启详细上报
         */
        fun logLaunchDetail(
            startTime: Long,
            completed: Boolean,
            switchOpen: Boolean,
            waitTime: String,
            newUserHours: Int,
            from: String
        ) {
            // A missing install_time reads as 0, which makes the elapsed hours the time since the
            // epoch, so if_new_user comes out "2" for any realistic newUserHours. toHours
            // truncates: an install 23 h 59 min ago gives 23, which counts as new when
            // newUserHours is 24.
            val installTime = PrefsManager.getInstance().getLong("install_time", 0);
            val hour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - installTime);
            val data = Bundle().apply {
                // 启动样式
                putString("style", if (SplashActivity.isFirstLaunch) "1" else "2")
                putString("from",from)
                // 广告开关
                putString("ad_switch", if (switchOpen) "1" else "2")
                putString("if_ad", "2")
                putString("wait_time", waitTime)
                putString("last_time", (System.currentTimeMillis() - startTime).toString())
                // 使用启动自然完成=1，跳过=2
                putString("end_type", if (completed) "1" else "2")
                // 安装时间小于 newUserHours 小时视为新用户
                putString("if_new_user", if (hour < newUserHours) "1" else "2")
                // 是否登录
                putString("if_login", if (LoginHelper.isLoggedIn()) "1" else "2")
                // 会员
                putString("if_vip_user", if (MembershipUtils.isVipActive()) "1" else "2")
            }
            EventLogger.getInstance().logAdsSplashFlogo(data)
        }

    }
}
