package cn.norvavio.cutils.library

/**
 * Native methods implemented by the 'cu' native library,
 * which is packaged with this application.
 */
internal class CUtilsNativeLib {

    external fun a(): Boolean
    external fun b(secrect: String): Boolean

    init {
        a()
    }

    companion object {
        init {
            // The companion's init runs when the class loads, so "cu" is bound before any
            // instance's init calls a().
            System.loadLibrary("cu")
        }
    }
}
