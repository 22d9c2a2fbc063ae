/*
 * Copies the pdf_refer and pdf_refer_detail strings from an AdjustFragment's arguments into its
 * fields when ARouter injection runs.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AdjustFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdjustFragment substitute = (AdjustFragment) target;
    // A missing key falls back to the field's current value, so the field keeps what it held
    // before.
    substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail", substitute.referDetail);
  }
}
