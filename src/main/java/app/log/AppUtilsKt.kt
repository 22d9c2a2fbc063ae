/*
 * Collects stateless extension helpers: hex and MD5 encoding, copying a byte range of a file,
 * nested JSON lookups, Bundle packing, and view, dialog, unit and locale helpers. Both MD5 helpers
 * share toHexString for encoding. copyFileSegment validates the source and target and then hands
 * the byte copy to copyRange. optNestedBySeparator splits a path and passes it through
 * optNestedArray to optNested. Several helpers catch failures and return null or a default instead
 * of throwing.
 */
@file:JvmName("AppUtilsKt")

package app.log

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.crypto.CipherFactory
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.io.Serializable
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import org.json.JSONObject

/**
 * Any exception thrown by the default AES cipher's decrypt becomes null, so a null result does not
 * tell a failed decrypt from any other error.
 */
internal fun String.decryptOrNull(): String? = runCatching {
    CipherFactory.getInstance().getDefaultCipher("AES").decrypt(this)
}.getOrNull()

/**
 * Each byte is masked with 255 to its unsigned value and padded to two hex digits, so byte -1
 * gives ff and 10 gives 0a. Case is applied once to the whole string.
 */
internal fun ByteArray.toHexString(isUpper: Boolean): String {
    val builder = StringBuilder()
    forEach {
        val hexStr = Integer.toHexString(it.toInt() and 255)
        if (hexStr.length == 1) {
            builder.append('0')
        }
        builder.append(hexStr)
    }
    return if (isUpper) {
        builder.toString().uppercase()
    } else {
        builder.toString().lowercase()
    }
}

/**
 * Seeks to startPos, then writes full buffers until copySize bytes are written or read returns -1
 * at end of file. It returns the count actually written, which is less than copySize if the file
 * ends first. Example: copySize 10 with an 8-byte buffer writes 8 bytes, then 2.
 */
internal fun RandomAccessFile.copyRange(
    out: OutputStream,
    startPos: Long,
    copySize: Long,
    bufferSize: Int
): Long {
    seek(startPos)
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    var copied = 0L
    while (bytes >= 0 && copied < copySize) {
        // Never write past the requested segment
        val count = min(bytes.toLong(), copySize - copied).toInt()
        out.write(buffer, 0, count)
        copied += count
        bytes = read(buffer)
    }
    return copied
}

/**
 * A missing source throws NoSuchFileException. An existing target is deleted only when overwrite
 * is true; otherwise FileAlreadyExistsException is thrown. A directory source only gets the target
 * directory created, and no bytes are copied.
 */
internal fun File.copyFileSegment(
    target: File,
    startPos: Long,
    copySize: Long,
    overwrite: Boolean = false,
    bufferSize: Int = DEFAULT_BUFFER_SIZE,
): File {
    if (!exists()) {
        throw NoSuchFileException(file = this, reason = "The source file doesn't exist.")
    }
    if (target.exists()) {
        if (!overwrite) {
            throw FileAlreadyExistsException(
                file = this,
                other = target,
                reason = "The destination file already exists."
            )
        } else if (!target.delete()) {
            throw FileAlreadyExistsException(
                file = this,
                other = target,
                reason = "Tried to overwrite the destination, but failed to delete it."
            )
        }
    }

    if (this.isDirectory) {
        if (!target.mkdirs()) {
            throw FileSystemException(
                file = this,
                other = target,
                reason = "Failed to create target directory."
            )
        }
    } else {
        val length = this.length()
        // Clamps the copy to what remains after startPos. Example: length 100, startPos 90,
        // copySize 50 gives 10. A startPos of 100 or more, or a copySize of 0 or less, throws
        // EOFException.
        val realEnd = min(length - startPos, copySize)
        if (startPos >= length || realEnd <= 0) {
            throw EOFException("file size[$length], startPos[$startPos] - copySize[$realEnd]")
        }
        // Creates parent folders so the output stream can open in a new folder. The mkdirs result
        // is ignored, so a failure only surfaces when the stream opens.
        target.parentFile?.mkdirs()
        RandomAccessFile(this, "r").use {
            FileOutputStream(target).use { inputStream ->
                it.copyRange(inputStream, startPos, realEnd, bufferSize)
            }
        }
    }

    return target
}


/**
 * Returns null when the fragment has no activity. Otherwise the ViewModel lives in the activity's
 * store, so all fragments of that activity share one instance per class.
 */
internal fun <T : ViewModel> Fragment.viewModel(name: Class<T>): T? =
    activity?.let {
        ViewModelProvider(
            it.viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(it.application)
        ).get(name)
    }

/**
 * Formats epoch milliseconds in the default time zone. A new SimpleDateFormat per call means
 * concurrent calls never share one formatter.
 */
internal fun Long.formatDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val simpleDateFormat = SimpleDateFormat(pattern)
    return simpleDateFormat.format(Date(this))
}


/**
 * Returns the first non-null opt result, or null when no key is present or no keys are given. A
 * key holding JSON null still matches, because opt returns JSONObject.NULL for it.
 */
fun JSONObject.optFirstNonNull(vararg keys: String): Any? = keys.firstNotNullOfOrNull(this::opt)

/**
 * Treats keys as a path: the first key is read from this object and each later key from the
 * previous value. A missing value or a non-object on the way ends the walk with null. Example:
 * {"a":{"b":1}} with a,b gives 1, and a,b,c gives null. A null result, or an empty key list, falls
 * back to defaultAction.
 */
internal fun JSONObject.optNested(
    defaultAction: (() -> Any?)?,
    vararg keys: String,
): Any? {
    var subJson: Any? = null
    for (index in keys.indices) {
        val s = keys[index]
        if (index > 0 && subJson is JSONObject) {
            subJson = subJson.opt(s)
        } else if (index == 0) {
            subJson = opt(s)
        } else {
            subJson = null
            break
        }
    }
    return subJson ?: defaultAction?.invoke()
}

internal fun JSONObject.optNestedArray(vararg keys: String, defaultValue: (() -> Any?)?): Any? {
    return optNested(defaultValue, *keys)
}

/**
 * Example: "a/b" becomes the keys a and b. A leading or doubled separator adds an empty key to the
 * path.
 */
fun JSONObject.optNestedBySeparator(
    keys: String,
    separator: String = "/",
    defaultAction: (() -> Any?)? = null,
): Any? {
    return optNestedArray(*keys.split(separator).toTypedArray(), defaultValue = defaultAction)
}

/**
 * A FragmentActivity is returned as itself, and any other Context gives null.
 */
internal fun Context.findLifecycleOwner(): LifecycleOwner? = when (val owner: Any = this) {
    is Fragment -> owner.viewLifecycleOwner
    is FragmentActivity -> owner
    else -> null
}

/**
 * Uses the system Resources display metrics rather than any Context's. Example: 10f at density 2.0
 * gives 20f.
 */
internal fun Float.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/**
 * toInt truncates the result, so 3 dp at density 1.5 gives 4.5 px and then 4.
 */
internal fun Int.dpToPxInt(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
        .toInt()

/**
 * Only the default locale is consulted, never a view's or configuration's layout direction.
 */
internal fun isRtl(): Boolean =
    TextUtils.getLayoutDirectionFromLocale(
        Locale.getDefault()
    ) == View.LAYOUT_DIRECTION_RTL

/**
 * Stores each entry with the put method matching its runtime type and skips keys listed in
 * ignoreKeys. A null value, or a type that no branch matches, is not stored at all. String is
 * tested before CharSequence so strings stay strings.
 */
internal fun Bundle.putAllToBundle(
    kvs: Map<String, Any?>,
    ignoreKeys: List<String>? = null,
) {
    val ignoredKeys: List<String> = ignoreKeys ?: arrayListOf()
    kvs.forEach { (key, v) ->
        if (key in ignoredKeys) return@forEach
        when (v) {
            is Boolean -> putBoolean(key, v)
            is Byte -> putByte(key, v)
            is Char -> putChar(key, v)
            is Short -> putShort(key, v)
            is Int -> putInt(key, v)
            is Long -> putLong(key, v)
            is Float -> putFloat(key, v)
            is Double -> putDouble(key, v)
            is String -> putString(key, v)
            is CharSequence -> putCharSequence(key, v)

            is BooleanArray -> putBooleanArray(key, v)
            is ByteArray -> putByteArray(key, v)
            is ShortArray -> putShortArray(key, v)
            is CharArray -> putCharArray(key, v)
            is IntArray -> putIntArray(key, v)
            is LongArray -> putLongArray(key, v)
            is FloatArray -> putFloatArray(key, v)
            is DoubleArray -> putDoubleArray(key, v)
            is Array<*> -> {
                // Object arrays are matched on their exact component type, so an Array<Any> or an
                // array of a specific Parcelable class matches no branch and is dropped.
                when (v.javaClass.componentType) {
                    String::class.java -> {
                        putStringArray(key, v as Array<String>?)
                    }
                    Parcelable::class.java -> {
                        putParcelableArray(key, v as? Array<Parcelable>)
                    }
                    CharSequence::class.java -> {
                        putCharSequenceArray(key, v as Array<CharSequence>?)
                    }
                }
            }
            is ArrayList<*> -> {
                // The element type comes from the first element only. An empty list, or a null
                // first element, stores nothing.
                when (v.getOrNull(0)) {
                    is Int -> {
                        @Suppress("UNCHECKED_CAST")
                        putIntegerArrayList(key, v as? ArrayList<Int>)
                    }
                    is String -> {
                        @Suppress("UNCHECKED_CAST")
                        putStringArrayList(key, v as? ArrayList<String>)
                    }
                    is CharSequence -> {
                        @Suppress("UNCHECKED_CAST")
                        putCharSequenceArrayList(key, v as? ArrayList<CharSequence>)
                    }
                    is Parcelable -> {
                        @Suppress("UNCHECKED_CAST")
                        putParcelableArrayList(key, v as? ArrayList<Parcelable>)
                    }
                }
            }
            is Serializable -> {
                // Any ArrayList is handled by the branch above, so it never reaches this branch,
                // even when its first element matched nothing.
                putSerializable(key, v)
            }
        }
    }
}


/**
 * Does nothing when the parent is null or is not a ViewGroup.
 */
internal fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * Returns default both when func throws and when it returns null, so a real null result looks the
 * same as a failure.
 */
internal inline fun <T> invokeOrDefault(func: () -> T, default: T): T {
    return kotlin.runCatching {
        func.invoke()
    }.getOrNull() ?: default
}

/**
 * Order matters: the window is made not focusable before show, and the immersive UI flags go on
 * the decor view after show. Focusability is cleared last so the dialog can take input again.
 */
@Suppress("DEPRECATION")
internal fun Dialog.showFullScreen() {
    val window = window
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    show()
    window?.apply {
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}

/**
 * Hashes the UTF-8 bytes and encodes the 16-byte digest as 32 hex characters, upper case by
 * default. Any exception is printed and gives null.
 */
fun String.md5String(isUpper: Boolean = true): String? {
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(toByteArray(Charsets.UTF_8))
        val digest = md5.digest()
        digest.toHexString(isUpper)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Works like md5String, but hashes the raw bytes directly.
 */
fun ByteArray.md5Bytes(isUpper: Boolean = true): String? {
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(this)
        val digest = md5.digest()
        digest.toHexString(isUpper)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
