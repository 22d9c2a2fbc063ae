/*
 * Integer ad-type ids with their names: 1 banner, 2 native, 3 native_banner, 4 ins, 5 splash, 6
 * rewarded_video.
 */
package ad.priority

/**
 * 广告类型（int）注解，AdTypeNames.nameOf 返回对应的类型名
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AdTypeIds {
    companion object AdTypeNames {
        /**
         * Any other id, such as 0 or 7, gives an empty string, not null.
         */
        fun nameOf(adType: Int): String {
            return when (adType) {
                1 -> "banner"
                2 -> "native"
                3 -> "native_banner"
                4 -> "ins"
                5 -> "splash"
                6 -> "rewarded_video"
                else -> ""
            }
        }
    }
}
