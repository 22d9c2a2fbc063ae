/*
 * Fills ToolDocumentActivity's refer and referDetail from the launch intent extras "pdf_refer" and
 * "pdf_refer_detail". A field keeps its current value when the extras are missing or lack the key.
 */
package cn.norvavio.pdf.document.tooldocument.new_document;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ToolDocumentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ToolDocumentActivity toolDocumentActivity = (ToolDocumentActivity) target;
        // getString with a default returns the current field value when the key is absent, so a
        // null bundle and a missing key both leave the field unchanged.
        toolDocumentActivity.refer = toolDocumentActivity.getIntent().getExtras() == null ? toolDocumentActivity.refer : toolDocumentActivity.getIntent().getExtras().getString("pdf_refer", toolDocumentActivity.refer);
        toolDocumentActivity.referDetail = toolDocumentActivity.getIntent().getExtras() == null ? toolDocumentActivity.referDetail : toolDocumentActivity.getIntent().getExtras().getString("pdf_refer_detail", toolDocumentActivity.referDetail);
    }
}
