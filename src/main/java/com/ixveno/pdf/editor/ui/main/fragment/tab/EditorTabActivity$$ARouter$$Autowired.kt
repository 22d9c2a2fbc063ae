/*
 * Copies the "pdf_refer" and "pdf_refer_detail" extras of an EditorTabActivity's launching intent
 * into its refer and referDetail fields.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditorTabActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditorTabActivity

        // Bundle.getString falls back to the field's current value, so a missing key, or no extras
        // at all, leaves the field unchanged.
        substitute.refer = if (substitute.intent.extras == null) substitute.refer else substitute.intent.extras!!
            .getString("pdf_refer", substitute.refer)
        substitute.referDetail = if (substitute.intent.extras == null) substitute.referDetail else substitute.intent.extras!!
            .getString("pdf_refer_detail", substitute.referDetail)
    }
}
