/*
 * Tracks battery charge and wall-clock time for the indicator by listening to battery-changed and
 * minute time-tick broadcasts, and asks the render logic to redraw when either changes. register
 * and unregister are guarded by a flag, so repeated calls do nothing. register seeds the time
 * text, so it is not blank before the first tick arrives.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import app.log.ReceiverHelper;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.Date;

public class BatteryMonitor {

    /**
     * Charge in tenths, 0 to 10.
     */
    private int level = 0;
    private String timeText = "";
    private PDFRenderView_Logic renderLogic;
    private IntentFilter batteryFilter;
    private BatteryLevelReceiver levelReceiver;
    private IntentFilter timeFilter;
    private boolean registered;
    private TimeTickReceiver timeReceiver;

    public BatteryMonitor(PDFRenderView_Logic rederLogic) {
        this.renderLogic = rederLogic;
        init();
    }

    private void init() {
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        levelReceiver = new BatteryLevelReceiver();
        timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeReceiver = new TimeTickReceiver();
    }

    public int getLevel() {
        return level;
    }

    public String getTimeText() {
        return timeText;
    }

    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        // Formats the time with the device's 12- or 24-hour preference.
        timeText = DateFormat.getTimeFormat(renderLogic.getContext().getApplicationContext()).format(new Date(System.currentTimeMillis()));
        // Both receivers must be registered together, because unregister removes both.
        ReceiverHelper.registerReceiver(renderLogic.getContext(), levelReceiver, batteryFilter);
        ReceiverHelper.registerReceiver(renderLogic.getContext(), timeReceiver, timeFilter);
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        renderLogic.getContext().unregisterReceiver(levelReceiver);
        renderLogic.getContext().unregisterReceiver(timeReceiver);
    }

    private class BatteryLevelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int s = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int t = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Normalizes to a percent and then to tenths; for example, level 57 with scale 100
            // gives 57, then 5.
            s = s * 100 / t;
            s = s / 10;
            // Redraws only when the tenth changes, not on every battery broadcast.
            if (s != level) {
                level = s;
                renderLogic.refresh();
            }
        }
    }

    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Time ticks arrive once a minute; each one reformats the time and redraws.
            java.text.DateFormat format = DateFormat.getTimeFormat(renderLogic.getContext().getApplicationContext());
            final Date d = new Date(System.currentTimeMillis());
            timeText = format.format(d);
            renderLogic.refresh();
        }
    }
}
