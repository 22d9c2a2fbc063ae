/*
 * Copies the pdf_refer and pdf_refer_detail intent extras into the annotated fields of
 * TabAccountActivity. Each field is passed as the getString default, so it keeps its current value
 * when the intent has no extras or lacks that key.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of [TabAccountActivity] from its intent extras; ARouter finds this class by its name.
 */
class `TabAccountActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TabAccountActivity
    // With extras holding pdf_refer = home, refer becomes home; without extras, refer keeps
    // whatever it held.
    substitute.refer = if ((substitute.getIntent().getExtras() == null)) substitute.refer else substitute.getIntent().getExtras()!!.getString("pdf_refer", substitute.refer)
    substitute.referDetail = if ((substitute.getIntent().getExtras() == null)) substitute.referDetail else substitute.getIntent().getExtras()!!.getString("pdf_refer_detail", substitute.referDetail)
  }
}
