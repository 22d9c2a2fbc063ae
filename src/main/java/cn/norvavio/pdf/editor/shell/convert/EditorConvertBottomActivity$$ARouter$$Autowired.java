/*
 * Fills the routed fields of an EditorConvertBottomActivity from its launch intent extras
 * "pdf_refer", "pdf_refer_detail" and "auto_convert". Each field keeps its current value when its
 * extra is absent.
 */
package cn.norvavio.pdf.editor.shell.convert;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class EditorConvertBottomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditorConvertBottomActivity substitute = (EditorConvertBottomActivity)target;
    // The string extras are read only when the extras bundle exists. The boolean uses
    // getBooleanExtra, which already returns the supplied default when there are no extras.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    substitute.autoConvert = substitute.getIntent().getBooleanExtra("auto_convert", substitute.autoConvert);
  }
}
