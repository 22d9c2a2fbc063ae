/*
 * Checks requested page types against a fixed whitelist.
 */
package cn.norvavio.pdf.share.remoteconfig

/**
 * 页面期望打开的类型合法性检查
 * */
class PageTypeChecker {

    companion object {
        /**
         * True only on an exact, case-sensitive match with one of the ten names; the array is
         * rebuilt on each call.
         */
        fun isSupportedType(type: String): Boolean {
            return arrayOf(
                "main_page",
                "people_center",
                "open_presenter_document",
                "annotate",
                "edit",
                "sign",
                "fill_form",
                "convert",
                "scan",
                "billing_page"
            ).contains(type)
        }
    }
}
