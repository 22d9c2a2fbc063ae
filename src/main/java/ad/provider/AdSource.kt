/*
 * Exposes an ad's network, request type and placement id, each possibly null.
 */
package ad.provider

import ad.priority.AdNetwork

interface AdSource {
    fun getAdUnit(): AdNetwork?
    fun getRequestType(): Int?
    fun getPlacementId(): String?
}
