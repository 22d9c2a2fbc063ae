package cn.norvavio.pdf.share

import app.context.ContextHolder
import app.log.Logger
import nativesupport.DeviceTypeUtil
import java.io.File

object NativeEventBridge {
    /**
     * 0 means not checked yet, 1 means the library file was found, -1 means it was not found.
     */
    private var nativeLibState: Int = 0

    private val className = NativeEventBridge::class.java.name

    /**
     * Any failure is swallowed, so the state stays 0 and loading of this object never throws.
     */
    init {
        try {
            // record whether the native library file is present.
            checkNativeLibrary()
        } catch (e: Throwable) {
            // noop.
        }
    }

    @JvmStatic
    fun reportEvent(eventName: String) {
        Logger.debug(className, "eventName: $eventName > start")
        DeviceTypeUtil.reportEvent(eventName)
        Logger.debug(className, "eventName: $eventName > end")
    }

    /**
     * check whether the native library file exists in nativeLibraryDir.
     */
    private fun checkNativeLibrary() {
        val nativeLibDir = ContextHolder.getContext().applicationInfo.nativeLibraryDir
        // list() returns null for a missing or unreadable directory, which ends up as -1.
        val libs = File(nativeLibDir).list()
        val result =
            libs?.filter { it == "lib" + DeviceTypeUtil.getLibraryName() + ".so" }
        nativeLibState = if (result.isNullOrEmpty()) -1 else 1
    }

    /**
     * if not called checkNativeLibrary, return 0.
     * @see checkNativeLibrary
     */
    fun getNativeLibState(): Int = nativeLibState

    /**
     * return the first entry of the library list, or null.
     */
    @JvmStatic
    fun getPrimaryLibName(): String? =
        DeviceTypeUtil.listSoFile(ContextHolder.getContext())?.getOrNull(0)
}
