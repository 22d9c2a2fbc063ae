/*
 * Holds a title, an image of any type and a default int, initially -1.
 */
package cn.norvavio.pdf.pay.entity

import app.highlight.CacheModel

class PayItem : CacheModel {
    /**
     * title
     */
    var title: String? = null

    /**
     * img
     */
    var img: Any? = null

    var default: Int = -1
}
