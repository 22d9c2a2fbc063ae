/*
 * Turns a comma-separated list of names, each with an optional ":weight", into a table of about
 * 100 slots. Each name fills a share of the slots that matches its weight, and randomItem picks a
 * slot uniformly. parse builds the table and randomItem only reads it, so randomItem returns null
 * until parse has filled the slots.
 */
package app.common

import kotlin.math.roundToInt
import java.util.Random

class WeightedPool {

    private var items: Array<String?> = arrayOfNulls(100)

    fun randomItem(): String? = items[Random().nextInt(items.size)]

    override fun toString(): String = items.toList().toString()

    companion object {

        fun parse(str: String): WeightedPool {
            val pool = WeightedPool()
            // An empty or blank string leaves no entries once the trailing empty piece is dropped,
            // so the pool keeps its null slots.
            val entries = str.trim { it <= ' ' }.split("\\s*,\\s*".toRegex()).  dropLastWhile { it.isEmpty() }

            if (entries.isEmpty()) return pool

            val optionNames = arrayOfNulls<String>(entries.size)
            val ratios = arrayOfNulls<Float>(entries.size)
            var hasExplicitWeights = false
            var totalRatio = 0
            var ratioIndex = 0

            for (entry in entries) {
                val it2 = entry.trim { it <= ' ' }.split("\\s*:\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                optionNames[ratioIndex] = it2[0]

                if (it2.size > 1) {
                    // A weight that is not an integer counts as 0 and does not mark the list as
                    // weighted; in a weighted list, names given without a weight also get 0.
                    val weight = it2[1].toIntOrNull()

                    if (weight != null){
                        totalRatio += weight
                        hasExplicitWeights = true
                    }

                    ratios[ratioIndex] = weight?.toFloat() ?: 0.0f
                }else{
                    ratios[ratioIndex] = 0.0f
                }

                ratioIndex++
            }

            if (!hasExplicitWeights) {
                for (i in ratios.indices) ratios[i] = 1.0f
                totalRatio = entries.size
            }

            // When every weight is zero, the pool keeps its 100 null slots.
            if (totalRatio == 0) return pool

            val itemList = ArrayList<String?>()

            for (j in ratios.indices) {
                val ratio = ratios[j]!!
                // For "a:3, b:1" the total is 4, so a gets 3/4 × 100 = 75 slots and b gets 25.
                val percentage = (ratio / totalRatio * 100).roundToInt()
                val sublist = ArrayList<String?>(percentage)

                for (k in 0 until percentage) {
                    sublist.add(optionNames[j])
                }

                itemList.addAll(sublist)
            }

            val total = itemList.size
            // Any shortfall from rounding is filled by cycling through the names from the first:
            // "a,b,c" gives 33 slots each, then slot 99 goes to a. An overshoot is kept, so six
            // equal weights give 17 × 6 = 102 slots.
            for (l in total until 100) {
                itemList.add(optionNames[(l - total) % entries.size])
            }

            pool.items = itemList.toTypedArray()
            return pool
        }
    }
}
