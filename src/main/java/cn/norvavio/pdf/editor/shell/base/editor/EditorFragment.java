/*
 * Base for editor fragments. Finishing an edit asks the navigator to go back and logs an
 * edit_complete click. An activity result with request code 10086 is relayed after 300 ms to the
 * current navigator page: result code 10087 means access granted, and any other code means denied.
 */
package cn.norvavio.pdf.editor.shell.base.editor;

import android.content.Intent;
import androidx.databinding.ViewDataBinding;

import app.nav.NavPage;
import app.nav.PageNavigator;
import app.tools.ToolAccessCallback;
import cn.norvavio.pdf.editor.shell.base.BaseComponentFragment;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.util.TaskExecutor;

public abstract class EditorFragment<T extends ViewDataBinding> extends BaseComponentFragment<T> {
    protected void onEditComplete() {
        PageNavigator.getInstance().requestBack(false);
        EventTracker.track("edit_complete", "click", "");
    }

    @Override
    public void onActivityResultHandled(int requestCode, final int resultCode, Intent data) {
        super.onActivityResultHandled(requestCode, resultCode, data);
        if (requestCode == 10086) {
            // resultCode is final so the anonymous Runnable can capture it. The 300 ms delay means
            // the page is looked up after the result arrives, not at delivery.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is read when the Runnable runs, so if navigation changed during the
                    // delay, the new page gets the notice.
                    NavPage component = PageNavigator.getInstance().currentPage();
                    // Pages that do not implement ToolAccessCallback get no notice.
                    if (component instanceof ToolAccessCallback) {
                        if (resultCode == 10087) {
                            ((ToolAccessCallback) component).onAccessGranted();
                        } else {
                            ((ToolAccessCallback) component).onAccessDenied();
                        }
                    }
                }
            }, 300L);
        }
    }
}
