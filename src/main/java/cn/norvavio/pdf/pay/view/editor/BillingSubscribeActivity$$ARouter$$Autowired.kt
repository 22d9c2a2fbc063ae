/*
 * Copies launch-intent extras into the fields of a BillingSubscribeActivity passed to inject, and
 * also looks up a SerializationService through ARouter.
 */
package cn.norvavio.pdf.pay.view.editor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BillingSubscribeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BillingSubscribeActivity
    // Each string field passes its current value as the default, and the elvis operator restores
    // it for a null result. So a missing "origin" extra, or no extras Bundle at all, leaves
    // originFrom as it was, null by default.
    substitute.originFrom = substitute.intent.extras?.getString("origin", substitute.originFrom) ?: substitute.originFrom
    substitute.showAdBanner = substitute.intent.getBooleanExtra("showAdBanner", substitute.showAdBanner)
    substitute.funcType = substitute.intent.extras?.getString("funcType", substitute.funcType) ?: substitute.funcType
    substitute.pageId = substitute.intent.extras?.getString("id", substitute.pageId) ?: substitute.pageId
    // Unlike the other fields, no default is kept: a missing "billing_config_bean" extra sets
    // vipPageInfoItem to null. loadBillingFragment then looks the config up instead.
    substitute.vipPageInfoItem = substitute.intent.getSerializableExtra("billing_config_bean") as cn.norvavio.pdf.pay.entity.PayRemoteConfig?
  }
}
