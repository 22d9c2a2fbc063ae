/*
 * Copies the "pdf_refer" and "pdf_refer_detail" intent extras into the target activity's refer and
 * referDetail fields. When the extras bundle is null or lacks a key, the field keeps its current
 * value.
 */
package cn.norvavio.pdf.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SaveMiddlePictureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast means inject must receive a SaveMiddlePictureActivity; any other target throws
    // ClassCastException.
    SaveMiddlePictureActivity substitute = (SaveMiddlePictureActivity)target;
    // getString falls back to the field's existing value when the key is absent.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
