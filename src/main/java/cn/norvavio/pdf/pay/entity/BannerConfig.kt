/*
 * Resolves banner entries for a paywall id: getBanner picks a JSON string source, builds a
 * BannerConfig holding the id, passes the string to the inherited parse, then decodes url, which
 * parseBySelf reads from the JSON object, as a JSON array of strings. getDefaultBanner maps the
 * same id to bundled drawables instead.
 */
package cn.norvavio.pdf.pay.entity

import app.context.BuildConfig
import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.remoteconfig.GroupRules
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import cn.norvavio.pdf.share.util.GsonUtils
import app.config2.ConfigReader
import org.json.JSONObject

/**
 * banner
 */

class BannerConfig : RemoteConfigBase() {
    /**
     * Feeds the id dimension in getConfigRules; getBanner sets it from its argument, so it may be
     * null.
     */
    var id: String? = null
    var url: String = ""

    /**
     * id is the only declared dimension; matches accepts every name and getValue gives null for
     * anything but id.
     */
    override fun getConfigRules(): GroupRules {
        return GroupRules(arrayOf("id").toList(), object : GroupRules.DimensionProvider {
            override fun getValue(dimension: String): String? {
                return when (dimension) {
                    "id" -> id
                    else -> null
                }
            }

            override fun matches(dimension: String): Boolean {
                return true
            }
        })
    }

    override fun parseBySelf(obj: JSONObject) {
        url = obj.optString("url")
    }

    companion object {
        /**
         * Yields null instead of an empty list when url decodes to null or an empty list, or when
         * decoding throws, so callers must handle null.
         */
        @JvmStatic
        fun getBanner(id: String?): List<String>? {
            // Local config is only consulted outside release builds
            val localConfig = if (!BuildConfig.IS_RELEASE && ConfigReader.isEnabled()) {
                ConfigReader.getString("banner_config", "")
            } else {
                PelviBexManager.getInstance().getValue("banner_config", "")
            }

            val config = BannerConfig().apply {
                this.id = id
            }
            // A null or empty string skips parse, so url keeps its initial value.
            localConfig?.let {
                if (it.isNotEmpty()) {
                    config.parse(it)
                }
            }
            return try {
                GsonUtils.fromJson<List<String>>(
                    config.url,
                    List::class.java,
                    String::class.java
                ).takeIf { !it.isNullOrEmpty() }
            } catch (e: Throwable) {
                null
            }
        }

        @JvmStatic
        fun getDefaultBanner(id: String?): List<Int> {
            return ArrayList<Int>().apply {
                // Plain string equality: s3 gives three drawables, s4 gives five, and a null or
                // any other id falls through to the last branch with four.
                if (id == "vip_banner_billing_s3") {
                    add(R.drawable.pdf_pay_member_style_3_banner_annotate)
                    add(R.drawable.pdf_pay_member_style_3_banner_convert)
                    add(R.drawable.pdf_pay_member_style_3_banner_edit)
                } else if (id == "vip_banner_billing_s4") {
                    add(R.drawable.premium_banner_all)
                    add(R.drawable.premium_banner_convert)
                    add(R.drawable.premium_banner_edit)
                    add(R.drawable.premium_banner_scan)
                    add(R.drawable.premium_banner_sign)
                } else {
                    add(R.drawable.pdf_pay_member_banner_annotate_en)
                    add(R.drawable.pdf_pay_member_banner_management_en)
                    add(R.drawable.pdf_pay_member_banner_export_en)
                    add(R.drawable.pdf_pay_member_banner_sign_en)
                }
            }
        }
    }
}
