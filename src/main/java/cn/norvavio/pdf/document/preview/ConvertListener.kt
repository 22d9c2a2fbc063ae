/*
 * Callbacks for a conversion run; only start and cancel have empty default bodies.
 */
package cn.norvavio.pdf.document.preview

interface ConvertListener {
    //触发一次转换
    fun onConvertStart() {}

    //一次转换成功
    fun onConvertSuccess()

    //一次转换失败
    fun onConvertFailed(msg: String)

    //用户取消转换
    fun onCancel() {}

    //无转换任务
    fun onConvertExit()
}
