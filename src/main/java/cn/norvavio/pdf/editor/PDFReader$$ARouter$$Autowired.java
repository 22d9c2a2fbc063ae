/*
 * Copies the launching intent's extras into PDFReader's refer and referDetail fields, reading the
 * keys pdf_refer and pdf_refer_detail. Each field keeps its current value when the extras bundle
 * is null or its key is absent.
 */
package cn.norvavio.pdf.editor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PDFReader$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PDFReader reader = (PDFReader) target;
        reader.refer = reader.getIntent().getExtras() == null ? reader.refer : reader.getIntent().getExtras().getString("pdf_refer", reader.refer);
        reader.referDetail = reader.getIntent().getExtras() == null ? reader.referDetail : reader.getIntent().getExtras().getString("pdf_refer_detail", reader.referDetail);
    }
}
