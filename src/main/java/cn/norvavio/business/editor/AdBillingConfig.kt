package cn.norvavio.business.editor

import cn.norvavio.business.strategy.AdStrategyBase
import org.json.JSONObject

/**
 * By default this allows 3 lifetime and 1 daily billing redirect each for native and interstitial
 * closes. enabled stays true unless "switch" says otherwise.
 */
class AdBillingConfig : AdStrategyBase() {
    // native close, first to billing limit count
    // default
    var nativeCloseToBillingLimit = 3
        private set

    // native close to billing on day limit count
    // default
    var nativeCloseOdLimit = 1
        private set

    // when home insert ad close, first to billing limit count
    // default
    var insCloseToBillingLimit = 3
        private set

    // when home insert ad close, on day first to billing limit count
    // default
    var insCloseOdLimit = 1
        private set

    init {
        //defalt
        enabled = true
    }

    /**
     * Any key missing from the JSON keeps its current value. super reads "switch" first.
     */
    override fun parseConfig(jsonObject: JSONObject) {
        super.parseConfig(jsonObject)
        nativeCloseToBillingLimit = jsonObject.optInt("nativeClose2BMC", nativeCloseToBillingLimit)
        nativeCloseOdLimit = jsonObject.optInt("nativeClose2BMCOD", nativeCloseOdLimit)
        insCloseToBillingLimit = jsonObject.optInt("insClose2BMC", insCloseToBillingLimit)
        insCloseOdLimit = jsonObject.optInt("insClose2BMCOD", insCloseOdLimit)
    }
}
