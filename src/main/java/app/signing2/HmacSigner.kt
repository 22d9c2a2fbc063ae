/*
 * Signing runs sign, join, hmacSha256 and toHex in turn. Each call creates its own Mac, so calls
 * share no state.
 */
package app.signing2

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Computes request signatures with HMAC-SHA256.
 */
class HmacSigner {

    companion object {

    }

    /**
     * Lowercases the non-null parts, joins them with '&', signs the result with HMAC-SHA256 using [sk]
     * and returns the lowercase hex digest encoded in Base64, or null if signing fails.
     */
    fun sign(signArr: ArrayList<String?>, sk: String): String? {
        val components = ArrayList<String>()
        for (hc in signArr) {
            // Null parts are dropped rather than joined as empty, so ["GET", null, "/A"] becomes
            // "get&/a" with a single delimiter.
            val t = hc?.lowercase(Locale.US)
            if (t != null) components.add(t)
        }

        val message = join(components, "&")
        return try {
            val skk = sk.toByteArray(StandardCharsets.UTF_8)
            // The 32-byte digest becomes 64 hex characters, and their Base64 form is 88
            // characters. Any exception while signing makes sign return null.
            val signer = toHex(hmacSha256(message, skk), true) ?: return null;
            val base64 = signer.toByteArray(StandardCharsets.UTF_8)
            Base64.encodeToString(base64, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    private fun join(parts: Collection<*>, delimiter: String): String {
        val sb = StringBuilder()
        var first = true
        for (p in parts) {
            if (!first) sb.append(delimiter)
            sb.append(p!!.toString())
            first = false
        }
        return sb.toString()
    }

    private fun hmacSha256(message: String, key: ByteArray): ByteArray {
        val msg = message.toByteArray(StandardCharsets.UTF_8)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(msg)
    }

    private fun toHex(bytes: ByteArray?, lowerCase: Boolean): String? {
        if (bytes == null || bytes.isEmpty()) return null
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 prints as "ff", and a
            // single digit such as "a" is padded to "0a".
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length < 2) sb.append('0')
            sb.append(hex)
        }
        return if (lowerCase) sb.toString().lowercase(Locale.ROOT) else sb.toString().uppercase(Locale.ROOT)
    }
}
