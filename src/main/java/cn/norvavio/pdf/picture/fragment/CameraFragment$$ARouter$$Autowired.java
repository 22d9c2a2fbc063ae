/*
 * Copies route arguments from the fragment's arguments Bundle into the matching public fields of a
 * CameraFragment when the router calls inject. Each string and boolean lookup passes the field's
 * current value as the fallback, so a missing key keeps that field's initializer default.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class CameraFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    CameraFragment substitute = (CameraFragment) target;
    // getArguments() is dereferenced with no null check, so inject needs the fragment to already
    // have an arguments Bundle.
    substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail", substitute.referDetail);
    substitute.from = substitute.getArguments().getString("fragment_from", substitute.from);
    substitute.allowInsAd = substitute.getArguments().getBoolean("_allow_ins_ad", substitute.allowInsAd);
    substitute.singleTakePic = substitute.getArguments().getBoolean("params_single_take_pic", substitute.singleTakePic);
    substitute.extractSign = substitute.getArguments().getBoolean("params_extract_sign", substitute.extractSign);
    substitute.signSavePath = substitute.getArguments().getString("param_scan_sign_path", substitute.signSavePath);
    // There is no fallback here, so an absent key sets config to null, which CameraFragment treats
    // as having no config.
    substitute.config = (cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase) substitute.getArguments().getSerializable("first_launch_config");
  }
}
