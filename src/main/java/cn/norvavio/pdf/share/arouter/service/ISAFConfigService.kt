/*
 * Requests SAF access for an activity; the optional callback receives a Boolean result.
 */
package cn.norvavio.pdf.share.arouter.service

import android.app.Activity
import cn.norvavio.pdf.share.util.ResultCallback

interface ISAFConfigService : BaseIProvider {
    fun requestSafAccess(activity: Activity, callback: ResultCallback<Boolean>?)
}
