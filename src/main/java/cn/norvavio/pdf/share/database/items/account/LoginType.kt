/*
 * Declares the login kinds as a source-only IntDef, so annotated Int values accept only these
 * three constants; AccountCloudHelper stores GOOGLE_DRIVE.
 */
package cn.norvavio.pdf.share.database.items.account

import androidx.annotation.IntDef

@IntDef(flag = false, value = [LoginType.GOOGLE, LoginType.GOOGLE_DRIVE, LoginType.FACEBOOK])
@Retention(AnnotationRetention.SOURCE)
annotation class LoginType {
    companion object {
        /**
         * 谷歌登录
         */
        const val GOOGLE = 1001

        /**
         * google云盘登录
         */
        const val GOOGLE_DRIVE = 1002

        /**
         * facebook登录
         */
        const val FACEBOOK = 1003
    }
}
