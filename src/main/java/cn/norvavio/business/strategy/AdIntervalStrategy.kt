/*
 * Holds interval-based ad timing read from a strategy JSON. parseConfig first applies the base
 * switch, then overwrites each field only when its key is present, so any missing key keeps its
 * default.
 */
package cn.norvavio.business.strategy

import org.json.JSONObject

open class AdIntervalStrategy : AdStrategyBase() {
    /**
     * The defaults are 300000 ms here, 7200000 ms for delayMillis, a maxCount of 5 and a
     * timeoutMillis of 10000 ms.
     */
    var intervalMillis = 5 * 60 * 1000L
        private set
    var delayMillis = 120 * 60 * 1000L
        private set
    var maxCount = 5
        private set
    var placeId = ""
        private set
    var s2sAdType = ""
        private set
    private var s2sResId = ""
    var timeoutMillis = 10000L
        private set

    override fun parseConfig(jsonObject: JSONObject) {
        super.parseConfig(jsonObject)
        intervalMillis = jsonObject.optLong("interval", intervalMillis)
        delayMillis = jsonObject.optLong("delay", delayMillis)
        maxCount = jsonObject.optInt("count", maxCount)
        placeId = jsonObject.optString("placeId", placeId)
        s2sAdType = jsonObject.optString("s2sAdType", s2sAdType)
        s2sResId = jsonObject.optString("s2sResId", s2sResId)
        timeoutMillis = jsonObject.optLong("timeout", timeoutMillis)
    }

    companion object
}
