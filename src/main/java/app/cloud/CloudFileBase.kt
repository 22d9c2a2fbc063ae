/*
 * Gives FileItem implementations one shared logo choice and leaves all file data, listing and
 * permission members abstract. The logo depends only on getPath, so a subclass controls it through
 * the path it reports.
 */
package app.cloud

import android.graphics.drawable.Drawable
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.share.util.ResourceUtils
import storage4.StoragePaths
import java.io.File
import java.util.Date

abstract class CloudFileBase : FileItem {
    override abstract fun getName(): String
    override abstract fun getDir(): String
    override abstract fun getPath(): String
    override abstract fun getSize(): Long
    override abstract fun getModifyDate(): Date
    override abstract fun getItemType(): Int
    override abstract fun exists(): Boolean
    override abstract fun getFile(): File
    override abstract fun list(): Array<FileItem>
    override abstract fun getTempDir(): String
    abstract override fun getFormatDate(): String
    override abstract fun getFromWhere(): String
    abstract override fun getSpecialFolder(): String
    override abstract fun getRight(): FilePermission
    override abstract fun isFolder(): Boolean
    override abstract fun isDirectory(): Boolean
    override abstract fun isTag(): Boolean
    override abstract fun type(): Int

    override fun getFileLogo(): Drawable? {
        // This is a substring test, not a prefix test. The Google Drive folder name anywhere in
        // the path selects the Drive icon, and any other path gets the local phone icon.
        if (path.contains(StoragePaths.googleDriveDir)) {
            return ResourceUtils.getDrawable(R.drawable.google_drive_icon)
        }

        return ResourceUtils.getDrawable(R.drawable.pdf_reader_icon_phone_local)
    }
}
