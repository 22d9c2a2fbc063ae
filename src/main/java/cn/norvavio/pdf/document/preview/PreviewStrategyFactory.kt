/*
 * Gives callers a ProgressListener backed by PreviewStrategyImpl, so they never name the concrete
 * class.
 */
package cn.norvavio.pdf.document.preview

import android.app.Activity

/**
 * 创建预览进度策略实例
 */
internal class PreviewStrategyFactory {

    companion object {
        fun create(
            activity: Activity,
            listener: ConvertListener?
        ): ProgressListener = PreviewStrategyImpl(activity, listener)
    }
}
