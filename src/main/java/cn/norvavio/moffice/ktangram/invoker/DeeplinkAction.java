/*
 * Handles "deeplink" actions by opening the action string as a URI with ACTION_VIEW.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public class DeeplinkAction extends Actions {


    @Override
    public boolean isSupport() {
        return TextUtils.equals(getType(), "deeplink") && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }

    @Override
    public void execute(View view, BaseCell cell) {
        // Runs on any phase when event is -1, otherwise only on the matching touchEvent.
        if (getEvent() != -1 && getEvent() != geTouchEvent()) {
            return;
        }
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getAction()));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity. There is no try
        // block, so an exception from startActivity, such as no app handling the URI, reaches the
        // caller.
        if (view.getContext() != null && view.getContext() instanceof Activity) {
            view.getContext().startActivity(intent);
        } else if (view.getContext() != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }
    }
}
