/*
 * Copies the routed "pdf_refer" string argument into a ToolBarFragment's refer field when inject
 * is called; if the argument is absent, refer keeps its current value.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ToolBarFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ToolBarFragment substitute = (ToolBarFragment)target;
    // The target's arguments Bundle must already be set before inject runs, or getArguments()
    // returns null and this line throws.
    substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
  }
}
