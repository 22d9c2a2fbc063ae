/*
 * Copies two string extras from the launching intent into an EditorSharePanelActivity's @Autowired
 * fields. Each field keeps its current value when the intent has no extras or lacks that key.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class EditorSharePanelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditorSharePanelActivity substitute = (EditorSharePanelActivity)target;
    // The keys must match the @Autowired names and the withString keys set by
    // startShareActivityWithNightMode.
    substitute.shareRefer = substitute.getIntent().getExtras() == null ? substitute.shareRefer : substitute.getIntent().getExtras().getString("pdf_refer_share_detail", substitute.shareRefer);
    substitute.filePath = substitute.getIntent().getExtras() == null ? substitute.filePath : substitute.getIntent().getExtras().getString("_origin_file_path", substitute.filePath);
  }
}
