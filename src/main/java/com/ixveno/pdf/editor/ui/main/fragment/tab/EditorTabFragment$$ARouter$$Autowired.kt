/*
 * Copies the "pdf_refer" and "pdf_refer_detail" arguments of an EditorTabFragment into its refer
 * and referDetail fields. A missing key keeps the field's current value, and the fragment needs an
 * arguments Bundle because it is read with !!.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditorTabFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditorTabFragment

        substitute.refer = substitute.arguments!!.getString("pdf_refer", substitute.refer)
        substitute.referDetail = substitute.arguments!!.getString("pdf_refer_detail", substitute.referDetail)
    }
}
