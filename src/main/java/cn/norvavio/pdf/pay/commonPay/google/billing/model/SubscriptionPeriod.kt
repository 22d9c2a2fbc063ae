/*
 * Parses a single-unit ISO 8601 period such as P7D or P1M into a unit name, a count and an
 * approximate day total, where a month is 30 days and a year 365. Input shorter than three
 * characters or not starting with P keeps every default. An unknown final letter still sets
 * periodCount but leaves totalDays at 0.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

class SubscriptionPeriod(_periodStr: String) {
    private val periodString: String = _periodStr.trim()
    var unitName = ""
        private set

    private var unitType = 0

    var periodCount = 0
        private set
    var totalDays = 0
        private set

    init {
        val length = periodString.length
        if (length >= 3 && periodString[0].uppercaseChar() == 'P') {
            var days = 0
            when (periodString[length - 1].uppercaseChar()) {
                'D' -> {
                    unitType = 1
                    unitName = "day"
                    days = 1
                }
                'W' -> {
                    unitType = 2
                    unitName = "week"
                    days = 7
                }
                'M' -> {
                    unitType = 3
                    unitName = "month"
                    days = 30
                }
                'Y' -> {
                    unitType = 4
                    unitName = "year"
                    days = 365
                }
            }
            // For P3M the middle is 3, giving periodCount 3 and totalDays 90; a compound period
            // like P1Y2M fails to parse and keeps both counts at 0.
            val count = periodString.substring(1, length - 1).toIntOrNull()
            if (count != null) {
                periodCount = count
                totalDays = days * count
            }
        }
    }
}
