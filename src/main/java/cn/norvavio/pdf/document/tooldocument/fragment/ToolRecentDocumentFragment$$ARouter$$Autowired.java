/*
 * ARouter autowiring injector for ToolRecentDocumentFragment: it copies the "pdf_refer" fragment
 * argument into refer. When the argument is absent, getString falls back to refer's current value.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ToolRecentDocumentFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ToolRecentDocumentFragment substitute = (ToolRecentDocumentFragment)target;
    substitute.refer = (java.lang.String)substitute.getArguments().getString("pdf_refer", substitute.refer);
  }
}
