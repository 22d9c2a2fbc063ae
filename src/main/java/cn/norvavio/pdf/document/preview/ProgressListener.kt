/*
 * Receives progress, state, stage and error updates, and reports whether it is active.
 */
package cn.norvavio.pdf.document.preview

interface ProgressListener {
    fun onProgressUpdate(step: Int, take: Int)
    fun onStateChanged(step: Int)
    fun onStageChanged(stage: Int)
    fun isActive() : Boolean
    fun onError(step: Int , exception: Throwable?)
}
