/*
 * Copies the "pdf_refer" and "pdf_refer_detail" intent extras into the matching public fields of a
 * BottomImagePickDialog when inject is called on it.
 */
package cn.norvavio.pdf.editor.shell.edit.content.insert;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BottomImagePickDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BottomImagePickDialog substitute = (BottomImagePickDialog)target;
    // The field keeps its current value when the intent has no extras or the key is missing,
    // because that value is passed as getString's default.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
