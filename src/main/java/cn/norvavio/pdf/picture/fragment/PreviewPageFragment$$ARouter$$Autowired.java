/*
 * Copies routing arguments into a PreviewPageFragment: inject casts the target and fills its refer
 * and referDetail fields from the fragment's argument Bundle.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PreviewPageFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreviewPageFragment substitute = (PreviewPageFragment)target;
    // A missing key leaves the field's current value in place. The fragment must already have an
    // arguments Bundle, since getArguments() is dereferenced directly.
    substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail", substitute.referDetail);
  }
}
