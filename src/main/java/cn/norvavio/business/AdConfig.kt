package cn.norvavio.business

class AdConfig {
    var isEnabled: Boolean = false
    var appKey: String = ""
    var region: String = ""
    // The ad config server: this machine, unless "ad.host" names another.
    var serverUrl: String = System.getProperty("ad.host", "http://localhost:8090")
    /**
     * Settable only inside this class, so it keeps "en00001".
     */
    var defaultPlacement: String = "en00001"
        private set

    var adLimit: Int = -1
    var retryCount: Int = -1

    var sceneWeights: Map<String, Int> = mapOf<String, Int>()
    var placementWeights: Map<String, Int> = mapOf<String, Int>()
}
