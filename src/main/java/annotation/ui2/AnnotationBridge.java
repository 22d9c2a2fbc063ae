/*
 * Navigation page that shows the annotation fragment in the reader's shell content area when
 * pushed, and pops the reader's fragment back stack when popped. Both steps act on the activity
 * that ReaderManager currently holds, so a reader must be registered before either runs.
 */
package annotation.ui2;

import androidx.fragment.app.FragmentManager;

import app.context.BuildConfig;
import app.nav.NavPage;
import app.shell.ReaderManager;
import annotation.viewmodel.AnnotationFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.viewer.R;

public class AnnotationBridge implements NavPage {
    @Override
    public void onPop() {
        BaseFragmentActivity activity = ReaderManager.getInstance().getReader();
        FragmentManager manager = activity.getSupportFragmentManager();

        // 提交事务之前先验证一下 Activity 的状态
        if (!manager.isStateSaved()) {
            // Calling popBackStack after onSaveInstanceState throws IllegalStateException, so a
            // pop in that state is skipped. Any other failure is caught and printed only in
            // non-release builds.
            try {
                // 当前可以进行事务提交
                manager.popBackStack();
            } catch (Throwable t) {
                if (!BuildConfig.RELEASE) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPush() {
        BaseFragmentActivity activity = ReaderManager.getInstance().getReader();
        AnnotationFragment annotationFragment =
                (AnnotationFragment) activity.createToastBuilder("/viewer/fragment/AnnotationFragment").navigate();

        activity.replaceFragment(R.id.pdf_shell_content, annotationFragment);
    }

    @Override
    public boolean onBackRequested(boolean forced) {
        return true;
    }

    @Override
    public int getDuration() {
        return 1010;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
