package cn.norvavio.pdf.share.arouter.service

import android.app.Activity

/**
 * Edit settings reached through the router. Mode and version are plain ints defined by the
 * implementation.
 */
interface IEditConfigService : BaseIProvider {
    fun getEditMode(): Int

    fun getEditVersion(): Int

    fun clearEditConfig()

    fun openEditPage(
        activity: Activity,
        filePath: String,
        isPictureMode: Boolean,
        moveType: String,
        startFrom: String
    )
}
