/*
 * Narrows CloudFileBase to a cloud file that adds a temp-file path and a settable download
 * activity name, while every FileItem member stays abstract for concrete subclasses.
 */
package app.cloud

import java.io.File
import java.util.Date

abstract class CloudFile : CloudFileBase() {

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

    /**
     * Built from the subclass's tempDir and name; for example, tempDir "/cache/tmp" and name
     * "a.pdf" give "/cache/tmp/a.pdf".
     */
    fun getTempPath() = File(tempDir, name).absolutePath
    var currentDownActivityName: String? = null
}
