/*
 * Keeps the user's saved signatures in memory as a pair of lists, ordinary signs first and
 * initials second, and publishes it through signFlow. Each save or delete changes files under
 * SignFileManager's user directory while holding the mutex, then triggers a rescan. The rescan
 * migrates old files, reads every folder, turns each file into a FillItem according to its parent
 * folder's name and sorts the results newest first. The rescan publishes its result only if the
 * flow still holds the snapshot it started from.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import annotation.FillItem
import app.log.Logger
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import com.google.gson.GsonBuilder
import ink.InkWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import sign.SignFileManager
import sign.SignKeys
import sign.SignatureXml
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object MixedSignRepository : SignRepository {

    private val loadingState = MutableStateFlow(true)

    private val signsFlow: MutableStateFlow<Pair<List<FillItem>, List<FillItem>>> =
        MutableStateFlow(Pair(emptyList<FillItem>(), emptyList<FillItem>()))

    private val mutex = Mutex()

    private val gson = GsonBuilder().create()

    override val signFlow: StateFlow<Pair<List<FillItem>, List<FillItem>>>
        get() = signsFlow.asStateFlow()

    /**
     * Each file is loaded on its own, so one unreadable file is logged and dropped instead of
     * failing the whole folder.
     */
    private fun extractSignsFromFolder(folder: File): List<FillItem> {
        val files = folder.listFiles(::isRegularFile) ?: return emptyList()
        return files.sortedWith(FileModifiedComparator) // 对所有子文件按修改时间降序排序
            .map {
                loadFileByName(it)
            }.mapNotNull { res ->
                res.exceptionOrNull()?.let {
                    Logger.error("pdf_signature", "load sign failure", it)
                }
                res.getOrNull()
            }
    }

    /**
     * 判断文件是否为常规文件
     */
    private fun isRegularFile(file: File): Boolean {
        return file.isFile
    }

    private fun loadFileByName(file: File): Result<FillItem> {
        // The order of checks matters: a file is tried as a text sign first, then as ink, then as
        // an image. So a parent folder whose name contains both "input" and "graph" yields a text
        // sign.
        return when {
            isInputSignFile(file) -> {
                loadTextSign(file)
            }
            isPathSignFile(file) -> {
                loadInkSign(file)
            }
            isGraphSignFile(file) -> {
                loadGraphSign(file)
            }
            else -> {
                Result.failure(Exception("Unrecognized Sign File: $file"))
            }
        }
    }

    /**
     * 判断是否为路径签名文件
     */
    private fun isPathSignFile(file: File): Boolean {
        // The check is a substring match, so a folder named "path_initial" also qualifies, and so
        // would any other folder whose name contains "path". Files whose names contain "scan" are
        // skipped here and, unless another check matches, fail as unrecognized.
        return file.exists()
                && file.isFile
                && !file.name.contains("scan")
                && file.parentFile?.name?.contains("path") == true
    }

    /**
     * 判断是否为图形签名文件
     */
    private fun isGraphSignFile(file: File): Boolean {
        return file.exists()
                && file.isFile
                && file.parentFile?.name?.contains("graph") == true
    }

    /**
     * 判断是否为输入签名文件
     */
    private fun isInputSignFile(file: File): Boolean {
        return file.exists()
                && file.isFile
                && file.parentFile?.name?.contains("input") == true
    }

    private suspend fun refreshSignsAsync(): Deferred<Pair<List<FillItem>, List<FillItem>>> {
        // The async runs as a child of the withContext block, and withContext waits for its
        // children. So this call returns only after the rescan ends, and the Deferred it returns
        // is already complete.
        return withContext(Dispatchers.IO) {
            // The snapshot is taken before the lock is awaited, so a rescan queued behind another
            // one compares against a value that has since been replaced.
            val old = signsFlow.value
            async {
                refreshSignsLocked(old)
            }
        }

    }

    private suspend fun refreshSignsLocked(old: Pair<List<FillItem>, List<FillItem>>): Pair<List<FillItem>, List<FillItem>> {
        // Holding the mutex keeps migration and scanning from overlapping with file writes and
        // deletes in the save and delete methods.
        mutex.lock(null)
        return try {
            SignFileManager.migrateSignFiles()
            withContext(Dispatchers.IO) {
                scanSigns(old)
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * 判断是否为文件夹
     */
    private fun isDirectory(file: File): Boolean {
        return file.isDirectory
    }

    private fun scanSigns(
        old: Pair<List<FillItem>, List<FillItem>>
    ): Pair<List<FillItem>, List<FillItem>> {
        val signFiles = mutableListOf<FillItem>()
        val initFiles = mutableListOf<FillItem>()

        val folders = File(SignFileManager.getUserDir()).listFiles(::isDirectory)
        // A folder whose name is in neither key set gets the null key, and it is never read
        // afterwards, so such folders are ignored.
        val typedFolders = folders?.groupBy { folder ->
            when (SignKeys.run {
                when(folder.name) {
                    in DefaultKeys -> "key_ordinary"
                    in InitialsKeys -> "key_initial"
                    else -> ""
                }
            }) {
                "key_ordinary" -> "key_ordinary"
                "key_initial" -> "key_initial"
                else -> null
            }
        }
        typedFolders?.get("key_ordinary")?.forEach { folder ->
            signFiles.addAll(extractSignsFromFolder(folder))
        }
        typedFolders?.get("key_initial")?.forEach { folder ->
            initFiles.addAll(extractSignsFromFolder(folder))
        }

        // Each folder's files are already sorted, but the folders are concatenated. This sort
        // merges them into one newest-first order across folders.
        if (signFiles.size > 1) {
            signFiles.sortWith(SignFileModifiedComparator)
        }

        if (initFiles.size > 1) {
            initFiles.sortWith(InitialSignFileModifiedComparator)
        }


        return Pair(signFiles, initFiles).run {
            // StateFlow.compareAndSet compares by equality. If another writer changed the flow
            // since the snapshot, this scan's result is discarded and the caller receives the old
            // pair instead.
            if (!signsFlow.compareAndSet(old, this)) {
                old
            } else {
                this
            }
        }
    }

    private fun loadInkSign(file: File) = runCatching { readInkSign(file) }

    /** Parses an InkML sign file into a FillItem named after the file. */
    fun readInkSign(file: File): FillItem {
        // The parser reads from the absolute path, so parse errors surface as exceptions that
        // loadInkSign wraps into a failed Result.
        val builder = com.hp.hpl.inkml.InkMLDOMParser()
        builder.parseInkMLFile(file.absolutePath)
        val ink = builder.ink
        return FillItem(ink).apply {
            label = file.nameWithoutExtension
            path = file.absolutePath
        }
    }

    /**
     * Only the path is stored. The image itself is not read here, so a corrupt PNG still loads
     * successfully.
     */
    private fun loadGraphSign(file: File) = runCatching {
        FillItem(file.absolutePath).apply {
            label = file.nameWithoutExtension.removePrefix("graph_")
        }
    }

    private fun loadTextSign(file: File) = runCatching {
        val signature = SignatureXml.readSignatureXml(file.absolutePath)
        FillItem(signature).apply {
            label = file.nameWithoutExtension.removePrefix("input_")
            path = file.absolutePath
        }
    }

    override suspend fun saveInk(path: String, ink: com.hp.hpl.inkml.Ink) {
        withContext(Dispatchers.IO) {
            runCatching {
                // Because the lock is taken inside runCatching, a failed delete or write still
                // unlocks in finally, and getOrThrow rethrows the error to the caller.
                mutex.lock(null)
                try {
                    File(path).run {
                        // The old file is removed before writing, so if the write fails the sign
                        // is gone from disk.
                        if (exists()) {
                            delete()
                        }
                    }
                    writeInk(path, ink)
                    loadingState.compareAndSet(false, true)
                } finally {
                    mutex.unlock(null)
                }
                // Runs after the mutex is released. If the write throws, the exception is passed
                // to the caller and no refresh happens.
                refreshSignsAsync()
            }.getOrThrow()
        }
    }

    @Throws(IOException::class)
    fun writeInk(path: String, ink: com.hp.hpl.inkml.Ink) {
        FileOutputStream(path).use { stream ->
            InkWriter(stream, ink).write()
        }
    }

    override suspend fun loadSigns(): Pair<List<FillItem>, List<FillItem>> {
        return refreshSignsAsync().await()
    }

    /** Rescans the sign folders in the background, for callers outside a coroutine. */
    fun reload() {
        // Each call creates a new scope that is not cancelled by any owner, so the rescan runs to
        // completion even if the caller goes away.
        CoroutineScope(Dispatchers.IO).launch { loadSigns() }
    }

    override suspend fun saveTextSign(path: String, sign: TextSign) {
        withContext(Dispatchers.IO) {
                // Unlike saveInk, there is no runCatching here. A write error propagates straight
                // out after finally releases the lock, and the rescan is skipped.
                mutex.lock(null)
                try {
                    try {
                        SignatureXml.writeSignatureXml(
                            sign.text,
                            path,
                            sign.color
                        )
                    } catch (e: Exception) {
                        throw e
                    }
                    loadingState.compareAndSet(false, true)
                } finally {
                    mutex.unlock(null)
                }
            refreshSignsAsync()
        }
    }

    override fun getInkPath(tag: String, type: Int): String {
        // Type 0 selects the ordinary folder, and every other value, including negatives, selects
        // the initials folder.
        val ft = when (type) {
            0 -> "input"
            else -> "input_initial"
        }
        val manager = SignFileManager
        // The folder name is appended to getUserDir() with no separator added. For example, tag
        // "a" with type 0 gives "<userDir>input/input_a.xml".
        val fe = File("${manager.getUserDir()}${ft}")
        if (!fe.exists()) fe.mkdirs()

        return "${manager.getUserDir()}${ft}/input_$tag.xml"
    }

    override fun getImagePath(tag: String, type: Int): String {
        val ft = when (type) {
            0 -> "path"
            else -> "path_initial"
        }
        val manager = SignFileManager
        val fe = File("${manager.getUserDir()}${ft}")
        if (!fe.exists()) fe.mkdirs()

        // This path has no extension, unlike the ink and thumbnail paths.
        return "${manager.getUserDir()}${ft}/path_$tag"
    }

    override fun getThumbnailPath(tag: String, type: Int): String {
        val ft = when (type) {
            0 -> "graph"
            else -> "graph_initial"
        }
        val manager = SignFileManager
        val fe = File("${manager.getUserDir()}${ft}")
        if (!fe.exists()) fe.mkdirs()

        return "${manager.getUserDir()}${ft}/graph_$tag.png"
    }

    override suspend fun deleteSign(sign: FillItem) {
        withContext(Dispatchers.IO) {
            // Any failure here, such as a locked file, is caught by runCatching and dropped, so
            // the caller is never told that the delete failed.
            runCatching {
                val path = sign.path
                // A sign with no path, or whose file is already gone, is skipped entirely without
                // a rescan.
                if (!path.isNullOrBlank()) {
                    if (File(path).exists()) {
                        mutex.lock(null)
                        try {
                            File(path).run {
                                if (exists()) delete()
                            }
                            loadingState.compareAndSet(false, true)
                        } finally {
                            mutex.unlock(null)
                        }
                        refreshSignsAsync()
                    }
                }
            }
        }
    }

    /**
     * 文件按修改时间降序排序。
     */
    private object FileModifiedComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            // Negating the timestamps reverses the order. Times 200 and 100 become -200 and -100,
            // so the file modified at 200 sorts first. A missing file's lastModified is 0, so it
            // sorts last.
            return compareValues(-o1.lastModified(), -o2.lastModified())
        }
    }

    /**
     * 文件按修改时间降序排序。
     */
    private object SignFileModifiedComparator : Comparator<FillItem> {
        override fun compare(o1: FillItem, o2: FillItem): Int {
            // Each comparison creates File objects and queries the filesystem, so a sign whose
            // file is deleted mid-sort reads as time 0.
            return compareValues(
                -File(o1.path).lastModified(),
                -File(o2.path).lastModified()
            )
        }
    }

    /**
     * 文件按修改时间降序排序。
     */
    private object InitialSignFileModifiedComparator : Comparator<FillItem> {
        override fun compare(o1: FillItem, o2: FillItem): Int {
            return compareValues(
                -File(o1.path).lastModified(),
                -File(o2.path).lastModified()
            )
        }
    }
}
