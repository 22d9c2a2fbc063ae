/*
 * Adapts a Boolean lambda to ResultCallback, and passes false when the result is null.
 */
package app.permission

import cn.norvavio.pdf.share.util.ResultCallback

class ResultForwarder(private val callback: (Boolean) -> Unit) : ResultCallback<Boolean>() {
    override fun onResult(b: Boolean?) {
        callback(b ?: false)
    }
}
