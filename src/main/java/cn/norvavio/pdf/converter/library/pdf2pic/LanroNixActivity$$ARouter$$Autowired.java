/*
 * Acts as ARouter's injector for LanroNixActivity, copying the optional intent extras "pdf_refer"
 * and "pdf_refer_detail" into its public refer and referDetail fields.
 */
package cn.norvavio.pdf.converter.library.pdf2pic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LanroNixActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LanroNixActivity substitute = (LanroNixActivity)target;
    // If the intent has no extras bundle, each field keeps its current value, and getString with a
    // default does the same when only the key is missing.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
