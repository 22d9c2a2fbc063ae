/*
 * Copies the "pdf_refer" and "pdf_refer_detail" intent extras into a PhoneDocumentActivity's refer
 * and referDetail fields. A field keeps its current value when the intent has no extras bundle or
 * lacks that key.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneDocumentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The fields are assigned directly, so they must stay accessible from this package, and
        // the intent must already be attached when inject runs.
        PhoneDocumentActivity substitute = (PhoneDocumentActivity)target;
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
        substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);

    }
}
