/*
 * Helpers for Android media and document storage: decoding a Bitmap from a content Uri, building
 * dp-sized shadow drawables, saving an image both to a path and to MediaStore, and checking,
 * sizing or deleting documents through DocumentFile and DocumentsContract. saveImageToFile reuses
 * decodeBitmap, and most methods report failure with null, false or -1 instead of throwing.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import cn.norvavio.pdf.share.util.BitmapFileUtils
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import app.context.ContextHolder
import androidx.documentfile.provider.DocumentFile
import cn.norvavio.pdf.share.util.IoUtils
import cn.norvavio.moffice.ktangram.common.shadow.ShadowProperty
import app.shadow.ShadowDrawable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID

object MediaFileUtils {

    @JvmStatic
    fun decodeBitmap(context: Context?, uri: Uri?): Bitmap? {
        if (context == null) {
            return null
        }
        if (uri == null) {
            return null
        }
        try {
            // Because let is inline, the return inside it leaves decodeBitmap with the decoded
            // bitmap. A null descriptor falls through to return null, and any exception is printed
            // and yields null.
            context.contentResolver.openFileDescriptor(uri, "r")?.let({ pfd ->
                val bitmap = BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor)
                pfd.close()
                return bitmap
            })
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun createShadowDrawable(
        imageSize: Float,
        shadowOffset :Float,
        shadowOffsetBottom: Float,
        shadowRadius:Float,
        shadowColor:Int
    ): Drawable? {
       // Passes -1 as the background color to the full variant.
       return  createShadowDrawableWithColor(
           imageSize,
           shadowOffset,
           shadowOffsetBottom,
           shadowRadius,
           shadowColor,
           -1
       )
    }
    @JvmStatic
    fun createShadowDrawableWithColor(
        imageSize: Float,
        shadowOffset :Float,
        shadowOffsetBottom: Float,
        shadowRadius:Float,
        shadowColor:Int,
        backgroundColor:Int
    ):Drawable{
        val context = ContextHolder.getContext()
        // All four dimensions arrive in dp and are converted to pixels before use.
        val imageSizeFloat = DisplayUtil.dpToPx(context, imageSize)
        val shadowOffsetFloat = DisplayUtil.dpToPx(context, shadowOffset)
        val shadowOffsetBottomFloat = DisplayUtil.dpToPx(context, shadowOffsetBottom)
        val radius = DisplayUtil.dpToPx(context, shadowRadius)

        // Padding uses shadowOffset for left and right and shadowOffsetBottom for top and bottom.
        // The pixel radius is cut toward zero by toInt.
        val shadowBuilder = ShadowProperty()
            .setShadowColor(ResourceUtils.getColorOrDefault(shadowColor))
            .setShadowPadding(
                RectF(
                    shadowOffsetFloat,
                    shadowOffsetBottomFloat,
                    shadowOffsetFloat,
                    shadowOffsetBottomFloat
                )
            )
            .setShadowRadius(radius.toInt())
            .setShadowSide(4369)

        // The drawable is square, imageSize pixels on each side.
        return ShadowDrawable(shadowBuilder,backgroundColor, imageSizeFloat, imageSizeFloat)

    }

    @JvmStatic
    fun isScopedStorage(): Boolean {
        return Build.VERSION.SDK_INT >= 29
    }

    @JvmStatic
    fun saveImageToFile(context: Context, outPath: String, uri: Uri?): Boolean {
        // Any file already at outPath is deleted first, so the saved bitmap replaces it.
        val file = File(outPath)
        // mkdirs creates the parent along with any missing ancestors.
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        if (file.exists()) {
            file.delete()
        }
        try {
            val imgName = UUID.randomUUID().toString() + ".jpg"
            val bitmap = decodeBitmap(context, uri)
            BitmapFileUtils.saveBitmap(bitmap, outPath)
            // Success reflects only whether MediaStore returned a non-empty Uri string. Only
            // IOException is caught, so other exceptions from saving or inserting propagate to the
            // caller.
            val inserted = !MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, imgName, null).isNullOrEmpty()
            // The scan broadcast targets the written file at outPath.
            context.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)))
            return inserted
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    fun getFileSize(context: Context?, uri: Uri?): Long {
        // The size stays -1 when context or uri is null, because !! throws into the empty catch.
        // It also stays -1 when creating the DocumentFile or reading its length fails.
        var size = -1L
        try {
            DocumentFile.fromSingleUri(context!!, uri!!)?.let { doc ->
                size = doc.length()
            }
        } catch (e: Exception) {
        }
        return size
    }

    fun deleteDocument(context: Context, documentFileUri: Uri?): Boolean {
        if (documentFileUri == null) {
            return false
        }
        // Returns whatever DocumentsContract reports, and false on a null Uri or any Throwable.
        return try {
            DocumentsContract.deleteDocument(context.contentResolver, documentFileUri)
        } catch (throwable: Throwable) {
            false
        }
    }

    fun isFileMatching(uri: Uri, fileName: String?): Boolean {
        var ret = false
        var pfd: ParcelFileDescriptor? = null
        // A Throwable while creating the DocumentFile leaves document null, which skips the
        // existence shortcut.
        val document = try {
            DocumentFile.fromSingleUri(ContextHolder.getContext(), uri)
        } catch (throwable: Throwable) {
            null
        }
        try {
            // An existing document counts as a match without comparing fileName. The finally block
            // still runs, with pfd still null.
            if (document?.exists() == true) {
                return true
            }
            // Opening the descriptor tests whether the Uri can be read. A FileNotFoundException
            // here makes the result false; otherwise the name must equal a non-empty fileName.
            pfd = ContextHolder.getContext().contentResolver.openFileDescriptor(uri, "r")
            val documentFile = DocumentFile.fromSingleUri(ContextHolder.getContext(), uri)
            if (!fileName.isNullOrEmpty() && documentFile?.name == fileName) {
                ret = true
            }
        } catch (e: Exception) {
            // Any failure other than a missing file still counts as a match
            ret = !(e is FileNotFoundException)
        } finally {
            IoUtils.closeQuietly(pfd)
        }
        return ret
    }

    fun isLegacyStorage(): Boolean {
        // Below API 29 storage is always treated as legacy. On API 29 and later, a check that
        // throws counts as not legacy.
        return if (Build.VERSION.SDK_INT >= 29)
            try {
                Environment.isExternalStorageLegacy()
            } catch (throwable: Throwable) {
                false
            }
        else true
    }
}
