/*
 * Called by ARouter to fill ChoosePictureActivity's @Autowired fields from the launching intent.
 * The two strings keep their current value when the intent has no extras or lacks the key.
 * allowInsAd is read straight from the intent, with its current value as the default. config is
 * replaced outright by the first_launch_config extra and becomes null when it is absent.
 */
package cn.norvavio.pdf.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChoosePictureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoosePictureActivity substitute = (ChoosePictureActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    substitute.allowInsAd = substitute.getIntent().getBooleanExtra("_allow_ins_ad", substitute.allowInsAd);
    substitute.config = (RemoteConfigBase) substitute.getIntent().getSerializableExtra("first_launch_config");
  }
}
