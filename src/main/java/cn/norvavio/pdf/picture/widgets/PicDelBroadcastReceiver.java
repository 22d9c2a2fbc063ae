/*
 * Removes one picture from PictureManager at the index given by the broadcast's "index" extra.
 */
package cn.norvavio.pdf.picture.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.scan.PictureManager;

public class PicDelBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("index", -1);
        PictureManager manager = PictureManager.getInstance();
        // Ignores a missing extra, which defaults to -1, and any index outside the current picture
        // list.
        if (position < 0 || position >= manager.getPictures().size()) {
            return;
        }
        manager.removeAt(position);
    }
}
