package com.ixveno.pdf.editor.ui.main.fragment.account

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of [TabAccountFragment] from its arguments; ARouter finds this class by its name.
 */
class `TabAccountFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TabAccountFragment
    // Arguments must be present, since a null bundle throws here. A missing key keeps the current
    // field value.
    substitute.refer = substitute.getArguments()!!.getString("pdf_refer", substitute.refer)
    substitute.referDetail = substitute.getArguments()!!.getString("pdf_refer_detail", substitute.referDetail)
  }
}
