package cn.norvavio.business.editor

/**
 * The maps are filled once at object init from the default ids.
 */
object AdLayoutRegistry {

    /**
     * Default Big image layout
     */
    var bigImgLayoutId = R.layout.ad_layout_base_native_bigimg
        private set

    /**
     * Default Banner layout
     */
    var bannerLayoutId = R.layout.ad_layout_base_native_banner
        private set

    /**
     * Mapping between big image ad layout scene id and layout id
     */
    val bigImgLayouts = hashMapOf(
        "sn1" to bigImgLayoutId,
        "sn2" to R.layout.ad_layout_base_native_bigimg_2
    )

    /**
     * Mapping between Banner ad layout scene id and layout id
     */
    val bannerLayouts = hashMapOf(
        "snb1" to bannerLayoutId,
        "snb2" to R.layout.ad_layout_base_native_banner_2,
        "snb3" to R.layout.ad_layout_base_native_banner_bigaction,
    )
}
