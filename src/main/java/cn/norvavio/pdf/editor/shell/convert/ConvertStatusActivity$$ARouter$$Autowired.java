/*
 * Copies the two ARouter @Autowired extras, pdf_refer and pdf_refer_detail, from the launching
 * intent into ConvertStatusActivity's public fields.
 */
package cn.norvavio.pdf.editor.shell.convert;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ConvertStatusActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConvertStatusActivity substitute = (ConvertStatusActivity)target;
    // With no extras, or no such key, getString returns the given default, so the field keeps its
    // current value rather than turning null.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
