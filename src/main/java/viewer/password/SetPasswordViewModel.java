/*
 * ViewModel whose onBackClick closes the password screen. It looks up the current reader activity
 * through ReaderManager and returns quietly when there is none; otherwise it hides the soft
 * keyboard and then calls the activity's onBackPressed.
 */
package viewer.password;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;

import app.shell.ReaderManager;

public class SetPasswordViewModel extends AndroidViewModel {

    public SetPasswordViewModel(Application application) {
        super(application);
    }

    public void onBackClick(View view) {
        BaseFragmentActivity activity = ReaderManager.getInstance().getReader();
        if (activity == null) {
            return;
        }
        SoftKeyboardUtil.hideSoftInput(activity);
        activity.onBackPressed();
    }
}
