/*
 * Copies launch-intent extras into NewCommentActivity's refer, referDetail and trigger fields when
 * inject is called with that activity. Any other target type fails the cast with a
 * ClassCastException.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewCommentActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewCommentActivity
        // With no extras bundle each field keeps its value; with a bundle, getString's default is
        // the current value, so a missing key also leaves the field unchanged.
        substitute.refer = if (null == substitute.intent.extras) substitute.refer else substitute.intent.extras!!.getString("pdf_refer",substitute.refer)
        substitute.referDetail = if (null == substitute.intent.extras) substitute.referDetail else substitute.intent.extras!!.getString("pdf_refer_detail",substitute.referDetail)
        substitute.trigger = if (null == substitute.intent.extras) substitute.trigger else substitute.intent.extras!!.getString("trigger_params",substitute.trigger)
    }
}
