/*
 * Copies the string under key pdf_refer from the fragment's arguments bundle into its refer field,
 * keeping the field's current value when that key is absent.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class OutlineFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OutlineFragment substitute = (OutlineFragment)target;
        // Requires the fragment to have an arguments bundle by the time injection runs, because
        // getArguments() is dereferenced directly.
        substitute.refer = substitute.getArguments().getString("pdf_refer", substitute.refer);
    }
}
