/*
 * Picks a variant of a remote-config JSON object from its optional "group" array by matching
 * entries against client dimension values. selectGroup scans entries from last to first and tests
 * each with matchesGroup. List-style values go through splitValues and matchesDimension. The first
 * match found from the end is laid over a copy of the original by mergeInto. A DimensionProvider
 * supplies each client value and says whether a dimension holds a comma list.
 */
package cn.norvavio.pdf.share.remoteconfig

import app.attribution.AttributionManager
import org.json.JSONObject

/**
 * 分组规则
 *
 * */
class GroupRules(
    private val dimensions: List<String>,
    private val dimensionProvider: DimensionProvider
) {

    /**
     * Returns the input unchanged when there is no array, the array is empty or no entry matches.
     * If entries A and B both match, B wins. A non-object entry makes getJSONObject throw, and
     * RemoteConfigBase.parse catches that.
     */
    fun selectGroup(jsonObject: JSONObject): JSONObject {
        val group = jsonObject.optJSONArray("group")
            ?: return jsonObject
        if (group.length() == 0) {
            return jsonObject
        }
        var i = group.length() -1
        while (i >= 0) {
            // The copy keeps the caller's object unchanged. It is shallow, so nested objects and
            // arrays are shared.
            val sjo = copyObject(jsonObject)
            val select = group.getJSONObject(i)
            if (matchesGroup(select, dimensions)) {
                mergeInto(sjo, select, null)
                return sjo
            }
            i--
        }
        return jsonObject
    }

    private fun copyObject(obj: JSONObject): JSONObject {
        val jsonObject = JSONObject()
        val keys: Iterator<String> = obj.keys()
        while (keys.hasNext()) {
            val key: String = keys.next()
            jsonObject.put(key, obj.opt(key))
        }
        return jsonObject
    }

    /**
     * A dimension the entry omits or gives as a non-string counts as matched, so an empty
     * dimension list matches any entry. For a list dimension, entry "fb, google" with client value
     * "google" passes.
     */
    private fun matchesGroup(obj: JSONObject, dimensions: List<String>): Boolean {

        val matched = ArrayList<String>()
        for (dimension in dimensions) {
            val clientValue = dimensionProvider.getValue(dimension)
            val value = obj.opt(dimension)
            var success = true
            if (value is String) {
                // When an entry constrains a dimension the client has no value for, the whole
                // entry fails at once.
                if (clientValue == null|| clientValue.isBlank()) {
                    return false
                } else if(dimensionProvider.matches(dimension)) {
                    val dimensionValues = splitValues(value, "\\s*,\\s*")
                    success = matchesDimension(dimensionValues, clientValue)
                } else {
                    success = value == clientValue
                }
            }
            if (success) {
                matched.add(dimension)
            }
        }
        return matched.size == dimensions.size
    }

    /**
     * Values starting with "~" are exclusions and the rest are inclusions. ["~fb"] matches
     * "google" but not "fb". ["a","~b"] with "c" matches because "c" is not excluded.
     */
    private fun matchesDimension(dimensionValues: List<String>, value: String): Boolean {
        val includeDimensionValues = ArrayList<String>()
        val excludeDimensionValues = ArrayList<String>()

        for (dimensionValue in dimensionValues) {
            if (dimensionValue.startsWith("~")) {
                excludeDimensionValues.add(dimensionValue.substring(1))
            } else {
                includeDimensionValues.add(dimensionValue)
            }
        }

        val include =
            when {
                includeDimensionValues.isNotEmpty() -> includeDimensionValues.contains(value)
                else -> false
            }
        val exclude =
            when {
                excludeDimensionValues.isNotEmpty() -> !excludeDimensionValues.contains(value)
                else -> false
            }
        return include || exclude
    }

    private fun mergeInto(obj: JSONObject, source: JSONObject, names: List<String>?) {
        // opt returns null only for a missing key, so JSONObject.NULL values are still copied
        // over.
        val keys = names?.iterator() ?: source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = source.opt(key)
            if (value != null) {
                obj.put(key, value)
            }
        }
    }

    private fun splitValues(value: String, rex: String): List<String> {
        val trimValue = value.trim { it <= ' ' }
        // Kotlin's split keeps trailing empty strings, so the drop turns "a, b," into ["a","b"].
        return trimValue.split(rex.toRegex()).dropLastWhile { it.isEmpty() }
    }


    /**
     * 维度值提供者，用于判断是否包含维度，和维度的值
     * */
    interface DimensionProvider {

        /**
         * 是否匹配维度
         * true-返回值为列表
         * false-返回值为String
         * */
        fun matches(dimension: String): Boolean

        /**
         * 根据传入的属性名返回对应属性值
         * */
        fun getValue(dimension: String): String?
    }

    /**
     * Subclasses decide only which dimensions are comma lists; the values themselves come from
     * AttributionManager.
     */
    abstract class UtmDimensionProvider : DimensionProvider {

        /**
         * Each UTM dimension yields null until attribution is done, and unknown names yield null.
         * Either way, a group that gives that dimension as a string fails.
         */
        override fun getValue(dimension: String): String? {
            return when (dimension) {
                DIMENSION_KEY_SOURCE -> {
                    if (AttributionManager.isAttributed) AttributionManager.utmSource else null
                }
                DIMENSION_KEY_NETWORK -> {
                    if (AttributionManager.isAttributed) AttributionManager.network else null
                }
                DIMENSION_KEY_CAMPAIGN_TYPE -> {
                    if (AttributionManager.isAttributed) AttributionManager.campaignType else null
                }
                DIMENSION_KEY_AD_GROUP -> {
                    if (AttributionManager.isAttributed) AttributionManager.adGroupId else null
                }
                else -> {
                    null
                }
            }
        }
    }

    companion object {

        /**
         * UTM-SOURCE
         * */
        private const val DIMENSION_KEY_SOURCE = "utm_source"

        /**
         * 广告网络
         * */
        private const val DIMENSION_KEY_NETWORK = "network"

        /**
         * 广告系列类型
         * */
        private const val DIMENSION_KEY_CAMPAIGN_TYPE = "campaign_type"

        /**
         * 广告组ID
         * */
        private const val DIMENSION_KEY_AD_GROUP = "adgroup"
    }
}
