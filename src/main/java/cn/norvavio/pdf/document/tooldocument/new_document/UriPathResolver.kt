package cn.norvavio.pdf.document.tooldocument.new_document

import android.content.Context
import android.net.Uri
import app.log.FileUtils
import cn.norvavio.pdf.share.util.UriUtils
import java.io.IOException

/**
 * Reads what a content provider tells about a picked URI: its file path and its rows.
 */
object UriPathResolver {

    fun getPath(context: Context, uri: Uri): String? = UriUtils.getPath(context, uri)

    /** Writes the URI's content to the path; false when it cannot be read or written. */
    fun copyUriToFile(context: Context, uri: Uri, path: String): Boolean {
        return try {
            context.contentResolver.openInputStream(uri)?.use {
                FileUtils.writeStreamToPath(path, it)
                true
            } ?: false
        } catch (e: IOException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    /** Every row of the provider's answer as column name to text; empty when it cannot be read. */
    fun queryAsMaps(context: Context, uri: Uri): List<Map<String, String?>> {
        val rows = ArrayList<Map<String, String?>>()
        try {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val row = HashMap<String, String?>()
                    for (i in 0 until cursor.columnCount) {
                        row[cursor.getColumnName(i)] =
                            if (cursor.getType(i) == android.database.Cursor.FIELD_TYPE_BLOB) null else cursor.getString(i)
                    }
                    rows.add(row)
                }
            }
        } catch (e: RuntimeException) {
            // A provider that refuses the query gives no rows.
        }
        return rows
    }
}
