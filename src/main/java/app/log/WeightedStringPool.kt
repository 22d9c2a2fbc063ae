/*
 * Builds a fixed table of 100 string slots from a comma-separated "value:weight" list. Each value
 * fills a share of slots in proportion to its weight. pickRandom draws one slot uniformly, so a
 * value's chance follows its share. Only parse fills items, so a pool made with the constructor
 * holds only nulls.
 */
package app.log

import java.util.Random
import kotlin.math.roundToInt

class WeightedStringPool {
    private var items: Array<String?> = arrayOfNulls(100)

    /**
     * Draws an index uniformly from 0 to 99 with a new Random on each call.
     */
    fun pickRandom(): String? {
        val idx = Random().nextInt(100)
        return items[idx]
    }

    override fun toString(): String {
        return items.toList().toString()
    }

    companion object {
        fun parse(poolString: String): WeightedStringPool {
            val pool = WeightedStringPool()
            val lines = poolString.trim { it <= ' ' }.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            // Only blank or comma-only input leaves no entries, and that returns an all-null pool.
            if (lines.isEmpty()) return pool
            var allWeightsEmpty = true
            var s = 0
            val lineStrings = Array(lines.size) { "" }
            var weights = Array(lines.size) { 0f }
            lines.forEachIndexed { index, string ->
                val lineParts = string.trim { it <= ' ' }.split("\\s*:\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                lineStrings[index] = lineParts.firstOrNull() ?: ""
                // A missing or non-integer weight counts as 0 and is not added to the total.
                val w = if (lineParts.size > 1) {
                    val wD = lineParts[1].toIntOrNull()
                    if (wD != null) {
                        s += wD
                        allWeightsEmpty = false
                    }
                    wD?.toFloat() ?: 0F
                } else 0F
                weights[index] = w
            }
            // When no weight parsed, or the weights sum to 0, every value gets weight 1.
            if (allWeightsEmpty || s == 0) {
                weights = Array(lines.size) { 1F }
                s = lines.size
            }
            val strings = mutableListOf<String>()
            weights.forEachIndexed { index, fl ->
                val prev = (fl / s * 100).roundToInt()
                val list = MutableList(prev) { lineStrings[index] }
                strings.addAll(list)
            }
            // Pad the pool up to 100 entries
            val filled = strings.size
            // Fills any shortfall by cycling through the values in order. Example: a,b,c get 33
            // slots each, which totals 99, so the 100th slot is a.
            for (i in filled until 100) {
                strings.add(lineStrings[(i - filled) % lines.size])
            }
            pool.items = strings.toTypedArray<String?>()
            return pool
        }
    }
}
