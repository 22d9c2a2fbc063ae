/*
 * Declares the provider contract for two interstitial ad scenes: page exit and scan exit.
 */
package cn.norvavio.business.arouter.service

import ad.scene.InterstitialScene
import cn.norvavio.pdf.share.arouter.service.BaseIProvider

interface IAdSceneInterstitial: BaseIProvider {

    val pageExitScene: InterstitialScene

    val scanExitScene: InterstitialScene
}
