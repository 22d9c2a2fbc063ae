package startup;

import android.app.Activity;

import com.ixveno.pdf.editor.ui.main.MainActivity;

import pagemodule.PageModule;

/**
 * Runs once the home screen's views are bound: checks the home free-trial offer.
 */
public class LateModule extends PageModule {

    @Override
    public boolean launch(Activity activity) {
        if (!(activity instanceof MainActivity)) {
            return false;
        }
        ((MainActivity) activity).checkFreeTrial();
        return true;
    }
}
