/*
 * Injects the `pdf_refer` string from the activity's intent extras into
 * `AboutFeedBackProblemActivity.refer`, as the ARouter injector for that activity.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AboutFeedBackProblemActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        AboutFeedBackProblemActivity substitute = (AboutFeedBackProblemActivity) target;
        // When there are no extras, or the key is absent, `refer` keeps its current value.
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer :
                substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    }
}
