/*
 * Adds two scene-policy lookups to KofficeDelegate, and each may return null.
 */
package cn.norvavio.business

import com.norvavio.overseaad.s2s.KofficeDelegate

 abstract class AdDelegate : KofficeDelegate() {

     abstract fun getScenePolicy(sceneName: String): Pair<Boolean, String?>?
     abstract fun getPolicyForScene(scene: String): Pair<Boolean, String?>?
}
