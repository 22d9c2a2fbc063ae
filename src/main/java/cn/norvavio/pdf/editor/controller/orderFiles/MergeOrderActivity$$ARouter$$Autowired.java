/*
 * Sets MergeOrderActivity.refer from the pdf_refer extra, keeping the field's current value when
 * the intent has no extras bundle or the key is absent.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MergeOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MergeOrderActivity substitute = (MergeOrderActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
  }
}
