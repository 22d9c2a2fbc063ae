package events;

import android.app.Activity;

import com.ixveno.pdf.editor.ui.main.MainActivity;

import event.BaseEvent;

/**
 * Pushed when the purchase flow (request 10009) returns to the home screen: checks the free-trial offer again.
 */
public class ActivityResultEvent extends BaseEvent {

    @Override
    public boolean launch(Activity activity) {
        if (!(activity instanceof MainActivity)) {
            return false;
        }
        ((MainActivity) activity).checkFreeTrial();
        return true;
    }
}
