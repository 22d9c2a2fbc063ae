/*
 * Copies launch extras onto a CompressActivity's public fields under the same keys that
 * CompressActivity.start writes. Each string field is overwritten only when the intent has an
 * extras bundle, and a missing key keeps the field's current value as the default. The boolean is
 * read with getBooleanExtra, which likewise falls back to the current value.
 */
package cn.norvavio.pdf.editor.compress;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CompressActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CompressActivity substitute = (CompressActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    substitute.filePath = substitute.getIntent().getExtras() == null ? substitute.filePath : substitute.getIntent().getExtras().getString("filePath", substitute.filePath);
    substitute.showOverwriteButton = substitute.getIntent().getBooleanExtra("show_overwrite_button", substitute.showOverwriteButton);
  }
}
