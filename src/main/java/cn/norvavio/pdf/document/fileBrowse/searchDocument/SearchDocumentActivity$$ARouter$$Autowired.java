/*
 * Copies intent extras into the string fields of a SearchDocumentActivity during ARouter
 * injection. Each field takes the string stored under its key, and keeps its current value when
 * the extras bundle is null or the key is absent.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SearchDocumentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchDocumentActivity substitute = (SearchDocumentActivity) target;
        // The extras are fetched again for each field, and the field itself is the fallback, so a
        // value already set in the activity survives a missing key.
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
        substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
        substitute.mEventType = substitute.getIntent().getExtras() == null ? substitute.mEventType : substitute.getIntent().getExtras().getString("tool_document", substitute.mEventType);
    }
}
