package util

import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest

/** The MD5 of the bytes as 32 lower-case hex digits. */
fun md5Bytes(bytes: ByteArray): String =
    MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

/**
 * Copies the bytes of src from start up to end (or its last byte) into dst. A dst that already
 * holds that many bytes is kept unless overwrite is set.
 */
fun copyFileSegment(src: File, dst: File, start: Long, end: Long, overwrite: Boolean) {
    val length = minOf(end, src.length()) - start
    require(start >= 0 && length >= 0) { "bad segment $start-$end of ${src.length()}" }
    if (!overwrite && dst.exists() && dst.length() == length) {
        return
    }
    dst.parentFile?.mkdirs()
    RandomAccessFile(src, "r").use { input ->
        input.seek(start)
        dst.outputStream().use { output ->
            val buffer = ByteArray(64 * 1024)
            var left = length
            while (left > 0) {
                val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (read < 0) break
                output.write(buffer, 0, read)
                left -= read
            }
        }
    }
}
