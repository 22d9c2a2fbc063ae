/*
 * Copies the fragment's arguments into its four injectable fields under the keys 'pdf_refer',
 * 'pdf_refer_detail', 'params_extract_sign' and 'param_scan_sign_path', through ARouter's ISyringe
 * hook.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllPictureFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
	serializationService = ARouter.getInstance().navigation(SerializationService.class);
	AllPictureFragment substitute = (AllPictureFragment)target;
	// Each read passes the field's current value as the default, so a missing key keeps the
	// declared value; for example, extractSign stays false.
	substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
	substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail", substitute.referDetail);
	substitute.extractSign = substitute.getArguments().getBoolean("params_extract_sign", substitute.extractSign);
	substitute.signSavePath = substitute.getArguments().getString("param_scan_sign_path", substitute.signSavePath);
  }
}
