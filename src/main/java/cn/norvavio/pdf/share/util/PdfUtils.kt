/*
 * Gathers stateless helpers for the PDF app: storage and conversion checks, media player control,
 * image preloading with timing analytics, and background work returned to the caller through
 * RxJava. It also covers relative time and file name formatting, view location, immersive system
 * UI, caller checks and vibration. The async helpers run their work on TaskExecutor's executor and
 * deliver results on the Android main thread.
 */
package cn.norvavio.pdf.share.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Environment
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.Window
import app.analytics.Analytics
import app.context.ContextHolder
import app.log.FileUtils
import cn.norvavio.pdf.share.util.DateUtils.formatDate
import cn.norvavio.pdf.share.util.DateUtils.isDayBefore
import cn.norvavio.pdf.share.util.DateUtils.isSameDay
import cn.norvavio.pdf.share.util.ResourceUtils.getString2
import app.media.MediaFileUtils
import executor.TaskExecutor
import cn.norvavio.pdf.share.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import imageloader.Md5Util
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import util.function.Consumer
import java.io.File
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

object PdfUtils {
    @JvmStatic
    fun hasAllFilesAccess(): Boolean {
        // Full file access counts as granted on legacy storage or below Android 11 (R); only from
        // R on does it depend on the all-files-access grant.
        return MediaFileUtils.isLegacyStorage() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
    }

    // Office-to-PDF conversions are gated by the compat_v4 switch
    @JvmStatic
    fun isConvertEnabled(type: String?): Boolean {
        // Only the three Office conversion types can be enabled; any other type, including null,
        // gives false.
        return when (type) {
            "xlsx2pdf", "docx2pdf", "pptx2pdf" -> {
                RemoteSwitches.isCompatV4()
            }
            else -> {
                false
            }
        }
    }

    @JvmStatic
    fun startPlayer(player: MediaPlayer?) {
        // A null player does nothing, and any exception from the player, such as starting it in a
        // state that forbids it, is swallowed.
        runCatching {
            if (player?.isPlaying == false) {
                player.start()
            }
        }
    }

    @JvmStatic
    fun stopPlayer(player: MediaPlayer?) {
        runCatching {
            if (player?.isPlaying == true) {
                player.stop()
            }
        }
    }

    fun preloadImages(imageSource: List<Any>) {
        if (imageSource.isEmpty()) {
            return
        }
        data class DrawableBean(val url: Any?, val time: Long)

        // The latch starts at one count per image and each load counts it down once, whether it
        // succeeds or fails, so the await below returns only after every image has reported.
        val latch = CountDownLatch(imageSource.size)
        val drawables = imageSource.map { DrawableBean(url = it, time = System.currentTimeMillis()) }
        TaskExecutor.execute {
            val time = System.currentTimeMillis()
            // errMsg ends up holding the message of the last failed load, while errorCount totals
            // the failures.
            var errMsg: String? = null
            var errorCount = 0
            drawables.forEach {
                Glide.with(ContextHolder.getContext())
                    .load(it.url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            errMsg = e?.message
                            errorCount++
                            latch.countDown()
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                            latch.countDown()
                            return false
                        }
                    })
                    .preload()
            }
            runCatching {
                // Blocks this executor thread rather than the caller, then logs the time from
                // dispatch until all images finished.
                latch.await()
                Analytics.trackLoadTimeError("billing_banner", System.currentTimeMillis() - time, "true", errMsg + ", error_count = $errorCount")
            }
        }
    }

    /**
     * Runs [check] asynchronously, passes its result to [call]
     * and then disposes the subscription.
     */
    @JvmStatic
    fun <T> runAsyncWithCallback(check: Callable<T>, call: Consumer<T>?) {
        // dis is filled in when subscribe returns; the callbacks run later on the main thread and
        // dispose it after delivering.
        var dis: Disposable? = null
        val onNext: ((T) -> Unit) = {
            call?.accept(it)
            dis?.dispose()
        }
        // Errors are dropped, so call is never invoked when check throws.
        val onError = { e: Throwable -> }
        dis = Single.fromCallable(check)
            .subscribeOn(io.reactivex.schedulers.Schedulers.from(TaskExecutor.getExecutor()))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Same flow as runAsyncWithCallback, with the MD5 of the file at param as the background
     * work.
     */
    @JvmStatic
    fun fetchStringAsync(param: String?, call: Consumer<String>?) {
        val check = Callable {
            val key = param
            Md5Util.fileMd5(key)
        }
        var dis: Disposable? = null
        val onNext: ((String) -> Unit) = {
            call?.accept(it)
            dis?.dispose()
        }
        // Unlike runAsyncWithCallback, a failed hash still answers the caller, with an empty
        // string.
        val onError: ((Throwable) -> Unit) = {
            call?.accept("")
            dis?.dispose()
        }
        dis = Single.fromCallable(check)
            .subscribeOn(io.reactivex.schedulers.Schedulers.from(TaskExecutor.getExecutor()))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    @JvmStatic
    fun formatDateTime(date: Date?, fileSize: Long?) =
        formatRelativeTime(date?.time ?: System.currentTimeMillis()) + " | " + FileUtils.formatSize(fileSize ?: 0L)

    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun formatRelativeTime(time: Long): String {
        var timeStr = "01/01/1999"
        val diffTime = System.currentTimeMillis() - time
        // Two minutes is 120000 ms; any time within that, including a future time whose difference
        // is negative, returns the just-now text, e.g. 90 seconds ago.
        val oldMill = 2 * 60 * 1000L
        if (diffTime <= oldMill) {
            return getString2(R.string.pdf_document_time_just_now)
        }
        // Same-day times show the clock as HH:mm, keeping 00:00 if formatting throws or yields
        // nothing.
        if (isSameDay(time)) {
            var clockStr = "00:00"
            try {
                val str = formatDate(time, "HH:mm")
                if (str.isNotEmpty()) {
                    clockStr = str
                }
            } catch (e: Exception) {
            }
            return clockStr
        }
        if (isDayBefore(time)) {
            return getString2(R.string.pdf_document_time_yesterday)
        }
        // Older times show a full MM/dd/yyyy date, with the fixed 01/01/1999 text as the fallback.
        try {
            val str = formatDate(time, "MM/dd/yyyy")
            if (str.isNotEmpty()) {
                timeStr = str
            }
        } catch (e: Exception) {
        }
        return timeStr
    }

    @JvmStatic
    @JvmOverloads
    fun findUniqueFileName(folderPath: String, name: String = getString2(R.string.pdf_name_untitled), ext: String = ".pdf"): String {
        var nameCount = 1
        var filePath = File(folderPath, name + ext)
        var fileName = name
        // Counts upward until a free name is found: if Report.pdf and Report(1).pdf exist, the
        // loop checks Report(2).pdf and returns Report(2). The result never includes the
        // extension.
        while (filePath.exists()) {
            fileName = "$name($nameCount)"
            filePath = File(folderPath, fileName + ext)
            nameCount++
        }
        return fileName
    }

    @JvmStatic
    fun getViewLocation(view: View, activity: Activity?): IntArray {
        val location = IntArray(2)
        // Window coordinates are used only on Android N or later with a non-null activity in
        // multi-window mode; every other case gets screen coordinates.
        if (DeviceUtil.isAndroidNOrLater() && activity != null && DisplayUtil.isInMultiWindowMode(activity)) {
            // 针对分屏的情况
            view.getLocationInWindow(location)
        } else {
            view.getLocationOnScreen(location)
        }
        return location
    }

    @JvmStatic
    fun hideSystemUi(window: Window?) {
        if (window == null) {
            return
        }
        // Only the navigation bar is hidden at first; the listener then re-applies the full sticky
        // immersive set whenever the system reports a visibility change.
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = flags
        window.decorView.setOnSystemUiVisibilityChangeListener {
            restoreImmersiveUi(window, it)
        }
    }

    /**
     * Ignores the reported visibility and always sets the same combined flags.
     */
    private fun restoreImmersiveUi(window: Window, visibility: Int) {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
    }

    /**
     * 用于判断Activity是否是由我们App内部启动的
     */
    @JvmStatic
    fun isCalledByOwnApp(callActivity: Activity, intent: Intent): Boolean {
        val selfPkgName = ContextHolder.getPackageName()
        // 检查来源包名
        val prevActivity = callActivity.callingActivity
        // callingActivity is null when the activity was not started for a result, and then only
        // the target check below decides.
        if (prevActivity != null) {
            val prevPkgName = prevActivity.packageName
            if (!TextUtils.isEmpty(prevPkgName) && prevPkgName != selfPkgName) {
                return false
            }
        }
        // 检查目标包名
        val compName: ComponentName? = runCatching { intent.resolveActivity(callActivity.packageManager) }.getOrNull()
        return if (compName != null && compName.packageName != selfPkgName) {
            false
        } else {
            true
        }
    }

    fun vibrate(stronger: LongArray = longArrayOf(0, 200)) {
        // Returns quietly when the service is missing or is not a Vibrator.
        val vibrator = ContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // The default pattern waits 0 ms and then vibrates for 200 ms; -1 plays it once without
        // repeating, with alarm usage attributes.
        vibrator.vibrate(
            stronger, -1,
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
        )
    }
}
