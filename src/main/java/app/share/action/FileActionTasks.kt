package app.share.action

import app.cloud.CloudFileItem
import app.log.FileUtils
import cloud.zendezo.DownloadListener
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity
import cn.norvavio.pdf.share.util.MainThreadHandler
import com.norvavio.pdf.database.LabelFileItemDao
import log.Logger
import java.io.File

data class DeleteDialogTexts(val title: String, val message: String, val okText: String)

/** Receives the end of a cloud download started from the file actions sheet. */
abstract class CloudFileLoader(
    val item: CloudFileItem,
    protected val viewModel: FileActionViewModel,
    private val start: Long
) {
    protected fun elapsed(): Long = System.currentTimeMillis() - start

    abstract fun onLoaded(file: File)

    abstract fun onFailed(e: Exception)
}

/** Shares the downloaded copy of a cloud file. */
class CloudInfoLoader(item: CloudFileItem, viewModel: FileActionViewModel, start: Long) :
    CloudFileLoader(item, viewModel, start) {
    override fun onLoaded(file: File) {
        Logger.debug("CloudInfoLoader", "download for share took " + elapsed() + " ms: " + item.path)
        viewModel.onCloudShareLoaded(file)
    }

    override fun onFailed(e: Exception) {
        Logger.debug("CloudInfoLoader", "download for share failed: " + e.message)
        viewModel.onCloudShareLoaded(null)
    }
}

/** Saves the downloaded copy of a cloud file into the local documents folder. */
class CloudSaveInfoLoader(item: CloudFileItem, viewModel: FileActionViewModel, start: Long) :
    CloudFileLoader(item, viewModel, start) {
    override fun onLoaded(file: File) {
        Logger.debug("CloudSaveInfoLoader", "download for copy took " + elapsed() + " ms: " + item.path)
        viewModel.onCloudSaveLoaded(file)
    }

    override fun onFailed(e: Exception) {
        Logger.debug("CloudSaveInfoLoader", "download for copy failed: " + e.message)
        viewModel.onCloudSaveLoaded(null)
    }
}

open class CloudDownloadCallback(private val loader: CloudFileLoader) : DownloadListener {
    override fun onProgress(byteReceived: Long) {}

    override fun onComplete(file: File) = loader.onLoaded(file)

    override fun onError(e: Exception) = loader.onFailed(e)
}

typealias CloudSaveDownloadCallback = CloudDownloadCallback

/** Ends the folder zipping: closes the loading dialog and shares the archive when it was written. */
class ZipShareCallback(
    private val zipFilePath: String,
    private val viewModel: FileActionViewModel,
    private val activity: BaseFragmentActivity
) : FileUtils.Progress() {
    override fun onProgress(value: Float) {}

    override fun onResult(resCode: Int) {
        MainThreadHandler.getInstance().post {
            activity.dismissDialog()
            if (resCode == FileUtils.Progress.SUCCESS) {
                viewModel.shareFileOrPanel(zipFilePath)
            }
        }
    }
}

/** Drops the stored record of a file removed from the list; the result says whether one existed. */
class RecentRemoveTask(private val file: File) : DatabaseTask<Boolean>() {
    override fun runForResult(databaseManager: DatabaseManager): Boolean {
        val dao = databaseManager.getLabelFileItemDao() ?: return false
        val item = dao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(file.path)).unique() ?: return false
        dao.delete(item)
        return true
    }
}

/** Moves the stored record of a renamed file to its new path. */
class RecentUpdateTask(private val srcFile: File, private val destFile: File) : DatabaseTask<Boolean>() {
    override fun runForResult(databaseManager: DatabaseManager): Boolean {
        val dao = databaseManager.getLabelFileItemDao() ?: return false
        val item = dao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(srcFile.path)).unique() ?: return false
        item.fullPath = destFile.path
        dao.save(item)
        return true
    }
}
