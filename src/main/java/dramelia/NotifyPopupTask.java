/*
 * Offers the notification-permission guide, but only on MainActivity. isSupportTask2 defers to
 * NotifyPermissionUtil.shouldShow for a MainActivity and rejects every other case. perform shows
 * the guide and marks the task performed.
 */
package dramelia;

import android.app.Activity;

import app.task2.StatefulTask;

import com.ixveno.pdf.editor.notify.NotifyPermissionUtil;
import com.ixveno.pdf.editor.ui.main.MainActivity;

public class NotifyPopupTask extends StatefulTask {

    private boolean shown = false;


    public NotifyPopupTask(int priority, Activity activity, String key) {
        super(priority, activity, key);
    }

    @Override
    public boolean isSupportNextTask() {
        return !shown;
    }

    @Override
    public boolean isSupportNextTaskExtraCondition() {
        return true;
    }

    @Override
    public boolean isSupportTask2() {

        if (getActivity() == null || getActivity().getIntent() == null) {
            shown = false;
            return false;
        }

        // Other activity types are rejected here because perform casts to MainActivity.
        if (getActivity() instanceof MainActivity) {
            return NotifyPermissionUtil.shouldShow((MainActivity) getActivity());
        } else {
            shown = false;
            return false;
        }
    }

    @Override
    public boolean isSupportTaskExtraCondition() {
        return true;
    }

    @Override
    public boolean perform() {
        // The cast throws ClassCastException if perform runs with an activity other than
        // MainActivity.
        NotifyPermissionUtil.showGuide((MainActivity) getActivity());
        setPerformed(true);
        return true;
    }
}
