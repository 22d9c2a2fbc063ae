/*
 * Stores each event record taken off the producer queue and then decides whether to ask
 * EventSender to upload. General records go to EventGeneralDao and count records to EventCountDao.
 * The send check runs only when the stored allow_collect preference is true. The check follows a
 * fixed order: no config or no network stops it. Debug mode, a timely record or a new local day
 * since the last stored send time sends at once. Otherwise limits picked by charging source and
 * network type decide. After each record, the combined row count of both tables goes to the
 * interception, if one is set.
 */
package com.velberia.support.stat.logic.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateUtils;

import com.velberia.support.stat.EventType;
import com.velberia.support.stat.StatConfig;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.intercept.InterceptionHolder;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.dao.EventCountDao;
import com.velberia.support.stat.logic.model.dao.EventGeneralDao;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.NetUtils;
import com.velberia.support.stat.utils.PreUtils;

import java.util.TimeZone;

class EventConsumerImpl implements EventConsumer {

    private static final class InstanceHolder {
        public static EventConsumer sInstance = new EventConsumerImpl();
    }

    public static EventConsumer getInstance() {
        return InstanceHolder.sInstance;
    }

    private EventConsumerImpl() {

    }

    @Override
    public void consumer(EventRecord eventRecord) {
        LogUtil.d("consumer event, event name is {},type is {}",
                eventRecord.mEventName, eventRecord.mEventType);
        // Record types other than GENERAL and COUNT are neither stored nor checked for sending,
        // but the interception below is still notified.
        switch (eventRecord.mEventType) {
            case GENERAL:
                dealWithGeneralEvent(eventRecord);
                break;
            case COUNT:
                dealWithCountEvent(eventRecord);
                break;
        }
        // This runs after storage and after any send decision, so the reported total already
        // includes the record just added.
        if (InterceptionHolder.getInstance().getInterception() != null) {
            InterceptionHolder.getInstance().getInterception().totalEventCount(dataTotalSize());
        }
    }

    /**
     * 处理计数事件流
     *
     * @param eventRecord 被操作对象
     */
    private void dealWithCountEvent(EventRecord eventRecord) {
        EventCountDao.getInstance().addOrUpdate(eventRecord);
        // The record is stored first. The send check runs only when allow_collect reads true, and
        // it defaults to false when it was never written.
        if (PreUtils.getBoolean("allow_collect", false)) {
            checkSendEventsData(eventRecord);
        }
    }

    /**
     * 处理普通事件流
     *
     * @param eventRecord 被操作对象
     */
    private void dealWithGeneralEvent(EventRecord eventRecord) {
        EventGeneralDao.getInstance().add(eventRecord);
        if (PreUtils.getBoolean("allow_collect", false)) {
            checkSendEventsData(eventRecord);
        }
    }

    /**
     * 检测是否满足发送EVENTS数据的条件
     */
    private void checkSendEventsData(EventRecord eventRecord) {
        StatConfig statConfig = FrequentAgent.mConf;
        if (statConfig == null) {
            LogUtil.d("check send data, app not init.");
            return;
        }
        if (!NetUtils.isNetAvailable(statConfig.getContext())) {
            LogUtil.d("check send data, network not available.");
            return;
        }
        if (FrequentAgent.mConf.getDebug()) {//debug模式发送数据
            LogUtil.d("check send data, send events data, debug model.");
            EventSender.send();
            return;
        }
        // A record whose mSendTimely flag is set skips the day and threshold rules and is sent at
        // once. The producer may set this flag from the dynamic event config.
        if (null != eventRecord && eventRecord.mSendTimely) {//自定义立即发送数据
            LogUtil.d("check send data, send events data timely.");
            EventSender.send();
            return;
        }
        long lastSendTime = PreUtils.getLong("stat_last_send_events_time", 0);
        // Local day numbers come from adding the zone's raw offset before dividing by a day. With
        // a +8h offset, 57,600,000 ms (16:00 UTC on day 0) plus 28,800,000 gives 86,400,000, which
        // is day 1. A stored 0 yields day 0, which differs from today, so the first check sends.
        // Raw offset ignores daylight saving.
        int lastSendDay = (int) ((lastSendTime + TimeZone.getDefault().getRawOffset())
                / DateUtils.DAY_IN_MILLIS);
        int today = (int) ((FrequentAgent.regulateTime() + TimeZone.getDefault().getRawOffset())
                / DateUtils.DAY_IN_MILLIS);

        // Any change of day number sends, whether one day or many have passed. True is stored for
        // allow_collect only when no value exists yet.
        if (today != lastSendDay) {//每天发送一次数据，跟过了多少天无关
            if (!PreUtils.exist("allow_collect")) {
                PreUtils.putBoolean("allow_collect", true);
            }
            LogUtil.d("check send data, send events data, because today != lastDay");
            EventSender.send();
            return;
        }
        //根据不同的充电类型，判断是否需要发送数据
        Context context = FrequentAgent.mConf.getContext();
        // With a null receiver this returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything, which gives the current plug state and level.
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int chargeLug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        String netName = NetUtils.getNetType(context);
        boolean isWifi = "wifi".equals(netName);
        // Both limits start at -1, which means "do not send". Only a branch that picks a config
        // group replaces them with values of 0 or more.
        int intervalLimit = -1;
        int sizeLimit = -1;
        if (chargeLug == BatteryManager.BATTERY_PLUGGED_AC) { //交流电充电
            LogUtil.d("chargeLug is BATTERY_PLUGGED_AC");
            if (isWifi) {
                // A missing config group falls back to 0. An interval of 0 makes the minute test
                // below pass whenever zero or more minutes have elapsed.
                intervalLimit = fixNumber(
                        FrequentAgent.mPowerAndWifi == null ? 0 : FrequentAgent.mPowerAndWifi.sendGap);
                sizeLimit = fixNumber(
                        FrequentAgent.mPowerAndWifi == null ? 0 : FrequentAgent.mPowerAndWifi.totalSize);
            } else {
                intervalLimit = fixNumber(
                        FrequentAgent.mPowerNotWifi == null ? 0 : FrequentAgent.mPowerNotWifi.sendGap);
                sizeLimit = fixNumber(
                        FrequentAgent.mPowerNotWifi == null ? 0 : FrequentAgent.mPowerNotWifi.totalSize);
            }
        } else if (chargeLug == BatteryManager.BATTERY_PLUGGED_USB) { //USB充电
            LogUtil.d("chargeLug is BATTERY_PLUGGED_USB");
            if (isWifi) {
                intervalLimit = fixNumber(
                        FrequentAgent.mUsbAndWifi == null ? 0 : FrequentAgent.mUsbAndWifi.sendGap);
                sizeLimit = fixNumber(
                        FrequentAgent.mUsbAndWifi == null ? 0 : FrequentAgent.mUsbAndWifi.totalSize);
            } else {
                intervalLimit = fixNumber(
                        FrequentAgent.mUsbNotWifi == null ? 0 : FrequentAgent.mUsbNotWifi.sendGap);
                sizeLimit = fixNumber(
                        FrequentAgent.mUsbNotWifi == null ? 0 : FrequentAgent.mUsbNotWifi.totalSize);
            }
        } else {//未充电，按剩余电量采用默认方案
            // Any plug state other than AC or USB lands here, including unplugged. A level of 45
            // out of 100 gives 45.0 percent, which meets the default of 20 used when mPowerRemain
            // is absent, so the mPowerRemain limits apply. A lower level leaves both limits at -1.
            int level = batteryStatus.getIntExtra("level", -1);
            int scale = batteryStatus.getIntExtra("scale", -1);

            float percent = (((float) level / scale) * 100.0f);
            if (percent >= (FrequentAgent.mPowerRemain == null ? 20 : FrequentAgent.mPowerRemain.percent)) {
                intervalLimit = fixNumber(
                        FrequentAgent.mPowerRemain == null ? 0 : FrequentAgent.mPowerRemain.sendGap);
                sizeLimit = fixNumber(
                        FrequentAgent.mPowerRemain == null ? 0 : FrequentAgent.mPowerRemain.totalSize);
            }
        }
        LogUtil.d("powerAndWifi is: {}", FrequentAgent.mPowerAndWifi == null ? ""
                : FrequentAgent.mPowerAndWifi.toString());
        LogUtil.d("powerNotWifi is: {}", FrequentAgent.mPowerNotWifi == null ? ""
                : FrequentAgent.mPowerNotWifi.toString());
        LogUtil.d("usbAndWifi is: {}", FrequentAgent.mUsbAndWifi == null ? ""
                : FrequentAgent.mUsbAndWifi.toString());
        LogUtil.d("usbNotWifi is: {}", FrequentAgent.mUsbNotWifi == null ? ""
                : FrequentAgent.mUsbNotWifi.toString());
        LogUtil.d("powerRemain is: {}", FrequentAgent.mPowerRemain == null ? ""
                : FrequentAgent.mPowerRemain.toString());
        // Limits stay at -1 only for an uncharged device below the battery threshold. Such sends
        // then wait for a new day, charging, a timely record or debug mode.
        if (intervalLimit < 0 || sizeLimit < 0) {
            return;
        }
        long delta = FrequentAgent.regulateTime() - lastSendTime;
        int deltaMinute = (int) (delta / DateUtils.MINUTE_IN_MILLIS);
        LogUtil.d("delta minute is: {}", deltaMinute);
        // Either limit is enough. With an interval of 30 and a last send 45 minutes ago it sends,
        // and it also sends when both tables together hold sizeLimit rows or more.
        if (deltaMinute >= intervalLimit || dataTotalSize() >= sizeLimit) {
            EventSender.send();
        }
    }

    /**
     * Sums the stored rows of the general and count tables, reading both DAOs fresh on each call.
     */
    private long dataTotalSize() {
        long count = EventGeneralDao.getInstance().rowCount()
                + EventCountDao.getInstance().rowCount();
        LogUtil.d("total event size is: {}", count);
        return count;
    }

    /**
     * Negative configured values become 0, so they cannot be mistaken for the -1 marker that means
     * "do not send".
     */
    private int fixNumber(int number) {
        return number < 0 ? 0 : number;
    }

}
