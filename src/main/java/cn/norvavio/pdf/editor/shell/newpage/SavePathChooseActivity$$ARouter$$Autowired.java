/*
 * inject copies the "pdf_refer" and "pdf_refer_detail" intent extras into SavePathChooseActivity's
 * refer and referDetail. A field keeps its current value when the activity has no extras or the
 * key is missing.
 */
package cn.norvavio.pdf.editor.shell.newpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SavePathChooseActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SavePathChooseActivity substitute = (SavePathChooseActivity) target;
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
        substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    }
}
