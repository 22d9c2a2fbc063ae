/*
 * Classifies a file and returns an integer code for one of four outcomes: an Office zip package
 * flagged as encrypted, a complete package, an OLE2 compound file, or none of these. detectType
 * walks the zip entries once. It flags the content-types entry, the _rels and docProps parts, and
 * the markers that set isEncrypted, which are read from the workbook, presentation or Word
 * settings entry. The scan stops once encryption is seen or all three parts are present. The
 * eight-byte OLE2 signature is checked only when no zip entry was found.
 */
package cn.norvavio.pdf.document.utils

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

object FileTypeDetector {

    private val TAG = FileTypeDetector::class.java.name

    private val DOC_EXTENSIONS = arrayOf("doc", "docx")
    private val XLS_EXTENSIONS = arrayOf("xls", "xlsx")
    private val PPT_EXTENSIONS = arrayOf("ppt", "pptx")

    // OLE2 compound document signature
    private val OLE_HEADER = byteArrayOf(-0x30, -0x31, 0x11, -0x20, -0x5f, -0x4f, 0x1a, -0x1f)

    private fun isOleFile(file: File): Boolean =
        readHeader(file, 8)?.contentEquals(OLE_HEADER) ?: false

    private fun hasReservationPassword(zis: ZipInputStream): Boolean =
        readEntryText(zis).contains("reservationPassword=")

    private fun hasCryptSettings(zis: ZipInputStream): Boolean = hasCryptProperties(zis)

    private fun hasCryptProperties(zis: ZipInputStream): Boolean =
        readEntryText(zis).run {
            // Searches the whole entry text, ignoring case.
            contains("cryptProviderType", true)
                || contains("cryptAlgorithmClass", true)
                || contains("cryptAlgorithmType", true)
                || contains("cryptAlgorithmSid", true)
        }

    private fun log(action: () -> String, e: Exception? = null) =
        Log.e(TAG, action.invoke(), e)

    private fun readHeader(file: File, bytesToRead: Int): ByteArray? {
        return try {
            val header = ByteArray(bytesToRead)
            file.inputStream().use {
                it.read(header, 0, bytesToRead)
            }
            header
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads only the current zip entry, because ZipInputStream reports end of stream at the end of
     * each entry. Any failure gives an empty string, so the marker checks then report false.
     */
    private fun readEntryText(zis: ZipInputStream): String =
        try {
            readBytes(zis).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }

    fun detectType(file: File): Int {
        when {
            !file.exists() -> return -5
            !file.canRead() -> return -3
        }

        log({ "start detect: ${file.absoluteFile}" })

        var hasEntries = false
        var hasContent = false
        var hasDocProps = false
        var hasRels = false
        var isEncrypted = false
        // Stays -1 unless opening or reading the zip throws, which sets it to -4. It is returned
        // only when no encryption and no complete package was detected.
        var result = -1

        try {
            ZipInputStream(FileInputStream(file)).use { zis ->
                while (true) {
                    val entry = zis.nextEntry ?: break
                    // Leading separators are stripped before matching. Nameless entries are
                    // skipped and do not set hasEntries.
                    val entryName = entry.name?.trimStart(File.separatorChar)
                    if (entryName.isNullOrEmpty()) continue
                    hasEntries = true
                    log({ ">> $entryName" })
                    when (entryName) {
                        "xl/workbook.xml" -> isEncrypted = hasReservationPassword(zis)
                        "ppt/presentation.xml" -> isEncrypted = hasCryptProperties(zis)
                        "[Content_Types].xml" -> hasContent = true
                        "_rels" -> hasRels = true
                        "docProps" -> hasDocProps = true
                        "word/settings.xml" -> isEncrypted = hasCryptSettings(zis)
                    }

                    // stop scanning once encryption is found or all required parts are present
                    if (!isEncrypted && (!hasContent || !hasRels || !hasDocProps)) {
                        // Parts are normally stored as files such as docProps/core.xml or
                        // _rels/.rels, so a matching prefix also sets the flag. Example: after
                        // [Content_Types].xml, _rels/.rels and docProps/app.xml, all three flags
                        // are true and the loop breaks.
                        if (!hasDocProps && entryName.startsWith("docProps/")) {
                            hasDocProps = true
                        } else if (!hasRels && entryName.startsWith("_rels/")) {
                            hasRels = true
                        }
                        if (!hasContent || !hasRels || !hasDocProps) {
                            continue
                        }
                    }
                    break
                }
            }
        } catch (e: Exception) {
            log({ "detect error: ${file.absoluteFile}" }, e)
            result = -4
        }

        return when {
            isEncrypted -> 3
            hasContent && hasRels && hasDocProps -> 0
            // isOleFile runs only when both checks above failed and no zip entry was found. A
            // matching OLE2 header then returns 1; otherwise result is returned.
            hasEntries || !isOleFile(file) -> result
            else -> 1
        }
    }

    @Throws(IOException::class)
    fun readBytes(input: InputStream): ByteArray {
        val byteOut = ByteArrayOutputStream()
        val buf = ByteArray(128)

        while (true) {
            val readCount = input.read(buf)
            if (-1 == readCount) break
            byteOut.write(buf, 0, readCount)
        }

        return byteOut.toByteArray()
    }
}
