package startup;

import android.app.Activity;

import cn.norvavio.pdf.share.database.DatabaseManager;

import pagemodule.PageModule;

/**
 * First stage of the home screen's creation: opens the database that onDestroy closes.
 */
public class OpeningModule extends PageModule {

    @Override
    public boolean launch(Activity activity) {
        return DatabaseManager.init(activity);
    }
}
