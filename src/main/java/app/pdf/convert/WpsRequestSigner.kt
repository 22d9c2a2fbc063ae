package app.pdf.convert

import android.util.Pair
import app.signing.Signer
import cn.norvavio.pdf.share.util.DigestUtils
import java.net.URL

/**
 * Adds the Content-MD5 of a preview request: of its body, or of the request path and query when
 * the body is empty, and the content type when the request has none.
 */
class WpsRequestSigner(private val url: String, private val contentType: String) : Signer {

    // false asks the interceptor to copy the body, which the MD5 needs.
    override fun isValid(): Boolean = false

    override fun sign(method: String?, url: URL?, headers: Map<String, List<String>>?, body: ByteArray?): List<Pair<String, String>> {
        val target = url ?: URL(this.url)
        val md5 = if (body != null && body.isNotEmpty()) {
            DigestUtils.bytesMd5(body)
        } else {
            DigestUtils.bytesMd5((target.path + (target.query?.let { "?$it" } ?: "")).toByteArray(Charsets.UTF_8))
        }
        val result = mutableListOf(Pair("Content-MD5", md5))
        if (headers?.containsKey("content-type") != true) {
            result.add(Pair("Content-Type", contentType))
        }
        return result
    }
}
