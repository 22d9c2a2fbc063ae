/*
 * Builds a text fingerprint of the app's own signing certificates. Each certificate is hashed with
 * SHA1 on its own and Base64-encoded, and the results are joined with colons. A missing package or
 * an unavailable algorithm gives an empty string.
 */
package app.signature

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 下面开始分析getSignatureHash()：
 *
 *     1、先获取签名Instance数组；
 *     2、信息摘要Algorithm为SHA1；
 *     3、遍历所有的签名Instance，更新转Byte数组的摘要信息，Base64编码摘要信息并添加到字符串中。
 *
 */
object SignatureHelper {
    /**
     * 获得签名的哈希值.
     * The hash string for the package's signatures, joined by ':'.
     * Returns an empty string if the package or the algorithm is not found.
     */
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            @SuppressLint("PackageManagerGetSignatures") val packageInfo =
                ctx.packageManager.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES
                )
            // A null signature array is treated as empty, which gives an empty result.
            val signatures = packageInfo.signatures ?: emptyArray()
            val hashStringBuilder = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in signatures) {
                md.update(signature.toByteArray())
                // digest() resets the digest, so each certificate's hash does not depend on the
                // ones before it.
                val signatureHash = md.digest()
                // Base64.DEFAULT ends its output with a newline, so each segment has one before
                // the colon.
                hashStringBuilder.append(Base64.encodeToString(signatureHash, Base64.DEFAULT))
                hashStringBuilder.append(":")
            }
            if (hashStringBuilder.isNotEmpty()) {
                // Drops the trailing colon, so A:B: becomes A:B; the guard stops an empty builder
                // from getting a negative length.
                hashStringBuilder.setLength(hashStringBuilder.length - 1)
            }
            return hashStringBuilder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
