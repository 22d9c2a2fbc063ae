/*
 * Called by ARouter to fill AllPictureActivity's @Autowired fields from the launching intent. Each
 * string keeps its current value when there are no extras or its key is missing. extractSign is
 * read straight from the intent, with its current value, false by default, as the fallback.
 */
package cn.norvavio.pdf.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AllPictureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllPictureActivity substitute = (AllPictureActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    substitute.extractSign = substitute.getIntent().getBooleanExtra("params_extract_sign", substitute.extractSign);
    substitute.signSavePath = substitute.getIntent().getExtras() == null ? substitute.signSavePath : substitute.getIntent().getExtras().getString("param_scan_sign_path", substitute.signSavePath);
  }
}
