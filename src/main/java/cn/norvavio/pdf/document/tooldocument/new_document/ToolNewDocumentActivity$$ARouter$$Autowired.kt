/*
 * Copies launch arguments from a ToolNewDocumentActivity's intent into its Autowired fields, using
 * the same keys as the field annotations. ARouter calls inject with the activity. Each string
 * field keeps its current value when the intent has no extras or no entry for its key, because
 * Bundle.getString falls back to the supplied default. The merge flag falls back the same way.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.os.Bundle
import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ToolNewDocumentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(
                SerializationService::class.java
            )
        // The cast and the !! that follows mean that inject only accepts a non-null
        // ToolNewDocumentActivity.
        val substitute = `object` as ToolNewDocumentActivity?
        val extras: Bundle? = substitute!!.intent.extras
        substitute.type = if (extras == null) substitute.type
            else extras.getString("tool_document", substitute.type)
        val extras2: Bundle? = substitute.intent.extras
        substitute.refer = if (extras2 == null) substitute.refer
            else extras2.getString("pdf_refer", substitute.refer)
        val extras3: Bundle? = substitute.intent.extras
        substitute.referDetail = if (extras3 == null) substitute.referDetail
            else extras3.getString("pdf_refer_detail", substitute.referDetail)
        // Unlike the other fields, this is read through getBooleanExtra on the intent, not through
        // the extras bundle.
        substitute.isMerge = substitute.intent
            .getBooleanExtra("merge", substitute.isMerge!!)
        val extras4: Bundle? = substitute.intent.extras
        substitute.path = if (extras4 == null) substitute.path
            else extras4.getString("fill_path", substitute.path)
        val extras5: Bundle? = substitute.intent.extras
        substitute.method = if (extras5 == null) substitute.method
            else extras5.getString("_converter_method", substitute.method)
        // There is no fallback here: config becomes null whenever the intent lacks this key.
        substitute.config =
            substitute.intent.getSerializableExtra("first_launch_config") as RemoteConfigBase?
    }
}
