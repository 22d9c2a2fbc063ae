/*
 * Supplies the editor's interstitial scenes through the ARouter provider route: one scene for
 * leaving a page and one for leaving a scan.
 */
package cn.norvavio.business.editor

import ad.scene.InterstitialScene
import android.content.Context
import cn.norvavio.business.arouter.service.IAdSceneInterstitial
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Interstitial ad scenes for the editor
 */
@Route(path = "/ad/global/scene/interstitial")
class AdSceneInterstitialProviderImpl : IAdSceneInterstitial {

    /**
     * No setup is needed, so init does nothing.
     */
    override fun init(context: Context?) {
    }

    /**
     * Each read builds a new InterstitialScene, with the scene name as both its first and third
     * argument.
     */
    override val pageExitScene: InterstitialScene
        get() = InterstitialScene(
            "scene_page_exit",
            "108107",
            "scene_page_exit"
        )

    override val scanExitScene: InterstitialScene
        get() = InterstitialScene(
            "scene_scan_exit",
            "108108",
            "scene_scan_exit"
        )


}
