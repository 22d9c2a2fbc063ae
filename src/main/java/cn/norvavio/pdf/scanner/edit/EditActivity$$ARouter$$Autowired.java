/*
 * Fills EditActivity's public @Autowired fields from the intent that launched it when ARouter
 * injects the target. Each string is read from the extras bundle under its route key, and the
 * field keeps its current value when there are no extras or the key is absent.
 */
package cn.norvavio.pdf.scanner.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditActivity substitute = (EditActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    // getBooleanExtra handles missing extras itself, so this field needs no null check on the
    // bundle.
    substitute.extractSign = substitute.getIntent().getBooleanExtra("params_extract_sign", substitute.extractSign);
    substitute.signSavePath = substitute.getIntent().getExtras() == null ? substitute.signSavePath : substitute.getIntent().getExtras().getString("param_scan_sign_path", substitute.signSavePath);
  }
}
