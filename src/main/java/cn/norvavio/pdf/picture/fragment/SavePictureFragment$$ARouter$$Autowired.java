/*
 * Copies routing arguments into a SavePictureFragment: inject fills refer, referDetail and
 * fragmentFrom from the fragment's argument Bundle.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SavePictureFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SavePictureFragment substitute = (SavePictureFragment)target;
    substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail", substitute.referDetail);
    // Each missing key keeps the field's current value. The arguments Bundle must exist, since
    // getArguments() is dereferenced directly.
    substitute.fragmentFrom = substitute.getArguments().getString("fragment_from", substitute.fragmentFrom);
  }
}
