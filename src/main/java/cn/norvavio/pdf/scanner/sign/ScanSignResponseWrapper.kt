/*
 * Generic response envelope: integer code, optional message and optional typed payload.
 */
package cn.norvavio.pdf.scanner.sign

import androidx.annotation.Keep

@Keep
data class ScanSignResponseWrapper<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
