/*
 * Preview settings from JSON: an enable flag string and a page count.
 */
package cn.norvavio.pdf.document.preview

import app.highlight.CacheModel

class PreviewConfig(
    var enable_preview: String,
    var preview_page: Int
) : CacheModel
