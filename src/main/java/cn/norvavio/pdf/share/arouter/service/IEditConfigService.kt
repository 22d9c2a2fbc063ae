package cn.norvavio.pdf.share.arouter.service

import android.app.Activity

/**
 * Edit features reached through the router: which edition and app this is, the cloud document
 * entry and the compress screen.
 */
interface IEditConfigService : BaseIProvider {
    fun getEditionType(): Int

    fun getAppType(): Int

    fun openCloudDocument()

    fun startCompress(
        activity: Activity,
        filePath: String,
        fromActive: Boolean,
        openSource: String,
        tabSource: String
    )
}
