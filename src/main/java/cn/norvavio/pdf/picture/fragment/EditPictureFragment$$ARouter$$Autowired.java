/*
 * Fills an EditPictureFragment's refer and refer-detail fields from its argument bundle under the
 * keys pdf_refer and pdf_refer_detail. Each field's current value is passed as the default, so an
 * absent key leaves the field unchanged.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class EditPictureFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditPictureFragment substitute = (EditPictureFragment)target;
    substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail", substitute.referDetail);
  }
}
