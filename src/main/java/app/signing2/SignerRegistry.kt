package app.signing2

import app.ixvotec.config.ApiConfig
import app.ixvotec.config.KpicApiConfig
import java.util.LinkedList

/**
 * Picks the first registered [ApiConfig] that accepts a value, falling back to a new [KpicApiConfig].
 */
object SignerRegistry {

    private val matchers: MutableList<ApiConfig> = LinkedList()

    init {
        // Starts with one KpicApiConfig so a lookup always has at least one candidate.
        matchers.add(KpicApiConfig())
    }

    fun find(trackingId: String?): ApiConfig {
        // A null id is matched as an empty string.
        val id = trackingId ?: ""
        for (cfg in matchers) {
            if (cfg.isKnownPath(id)) return cfg
        }
        // When nothing matches, a fresh instance is returned rather than the registered one.
        return KpicApiConfig()
    }
}
