package cn.norvavio.pdf.document.preview

/**
 * onRetry and onLocalConvert mirror the two failure-view actions.
 */
interface PreviewActionListener {

    //触发预览转换
    fun onLocalConvert()

    //错误重试
    fun onRetry()

    //取消
    fun onClose()

    //展示弹框
    fun onShowDetail()

    //挽留弹框退出
    fun onExit()

}
