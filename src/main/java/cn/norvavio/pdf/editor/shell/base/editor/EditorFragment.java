package cn.norvavio.pdf.editor.shell.base.editor;

import android.content.Intent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.component.EditorComponent;
import cn.norvavio.pdf.editor.component.EditorManager;
import cn.norvavio.pdf.editor.shell.base.BaseComponentFragment;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.util.TaskExecutor;

public abstract class EditorFragment<T extends ViewDataBinding> extends BaseComponentFragment<T> {
    protected void onEditComplete() {
        // Passes false here, while isFullScreen passes true.
        EditorManager.getInstance().finishEdit(false);
        EventTracker.track("edit_complete", "click", "");
    }

    @Override
    public void handleActivityResult(int requestCode, final int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only request 10086 is handled. Result code 10087 counts as accepted, and any other code,
        // cancel included, counts as rejected.
        if (requestCode == 10086) {
            // The current component is read when the task runs, 300 ms later, not when the result
            // arrives.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditorComponent component = EditorManager.getInstance().getCurrentComponent();
                    // Components that do not implement EditorCallback get no notice.
                    if (component instanceof EditorCallback) {
                        if (resultCode == 10087) {
                            ((EditorCallback) component).onAccepted();
                        } else {
                            ((EditorCallback) component).onRejected();
                        }
                    }
                }
            }, 300L);
        }
    }
}
