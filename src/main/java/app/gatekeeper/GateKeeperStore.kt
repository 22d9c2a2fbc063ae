/*
 * Stores gate keepers per app id in concurrent maps, keyed within each app by keeper name.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val keepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Returns a new list copy, or null for an unknown app id.
     */
    fun getKeepers(appId: String): List<GateKeeper>? {
        val keepers = keepersByApp[appId] ?: return null
        return ArrayList<GateKeeper>(keepers.size).also {
            for (entry in keepers.entries) {
                it.add(entry.value)
            }
        }
    }

    /**
     * Replaces the app's whole map; among duplicate names, the last entry wins.
     */
    fun setKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        ConcurrentHashMap<String, GateKeeper>().also {
            for (gateKeeper in gateKeeperList) {
                it[gateKeeper.name] = gateKeeper
            }
            keepersByApp[appId] = it
        }
    }
}
