/*
 * Reads remote operation settings for the PDF-to-office conversion function: per-method values,
 * parsing of preview config JSON, and the preview switch.
 */
package cn.norvavio.pdf.document.preview

import android.text.TextUtils
import cn.norvavio.pdf.share.util.GsonUtils
import app.operation.EnOperationParam

object ConvertConfig {

    fun getConvertValue(convertMethod: String): String {
        val config =
            EnOperationParam.getInstance().getFuncValue("PdfReaderPro_PDF2word_excel_ppt")
        if (config == null) {
            return ""
        } else {
            // The first extra whose non-empty key equals convertMethod and whose value is
            // non-empty wins. Null or blank entries are skipped, and a missing config or no match
            // gives an empty string.
            for (item in config.extrasList) {
                if (item != null&&!TextUtils.isEmpty(item.key)
                    &&!TextUtils.isEmpty(item.value)
                    && convertMethod == item.key
                ) {
                    return item.value
                }
            }
        }
        return ""
    }

    fun parseConfig(json: String): PreviewConfig {
        return GsonUtils.fromJson(json, PreviewConfig::class.java)
    }

    fun isConvertPreviewEnabled(): Boolean {
        return EnOperationParam.getInstance()
            .isExtraOn("PdfReaderPro_PDF2word_excel_ppt", "enable_pdf_convert_preview")
    }
}
