/*
 * Builds events with reserved underscore-prefixed names from app lifecycle, page views, stored
 * exceptions, installed package lists and device properties. Callers pass plain values and get
 * back an EventParcel or EventRecord for the producer. Numeric and boolean arguments become string
 * parameters. Only the app start event is built with sendTimely, the flag the consumer checks
 * before its day and threshold rules. The list-based factories return an empty list for null or
 * empty input.
 */
package com.velberia.support.stat.logic.event;

import android.content.Context;

import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.StatConfig;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.ExceptionRecord;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.DateUtil;
import com.velberia.support.stat.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预定义事件，方便调用。
 */
public class EventPredefine {
  private static final String EN_APP_END = "_app_end";
  private static final String EN_APP_START = "_app_start";
  private static final String EN_PAGE_VIEW = "_page_view";
  private static final String EN_EXCEPTION = "_exception_log";
  private static final String EN_APPS = "_apps";
  private static final String EN_DEVICE_REGISTRY = "_device_registry";

  /**
   * 已APP生命周期统计
   */
  public static final int START_TYPE_SESSION = 1;

  /**
   * 自定义SESSION时间，观察SESSION时间间隔，统计APP行为
   */
  public static final int START_TYPE_CUSTOMIZE = 2;

  /**
   * 按照自己的业务需要定义，不进行任何自动处理，日期的外部触发
   */
  public static final int START_TYPE_OTHER = 3;

  /**
   * 应用启动事件
   * 
   * @param resume 是否从后台切换到前台。
   * @param startType 已APP生命周期统计；
   *        自定义SESSION时间，观察SESSION时间间隔，统计APP行为；
   *        按照自己的业务需要定义，不进行任何自动处理，日期的外部触发
   * @param firstTime 是否第一次启动App。
   */
  public static EventParcel eventAppStart(boolean firstTime, int startType, boolean resume) {
    // The main process id is read from preferences and is an empty string when it was never
    // stored. eventAppEnd reads the same key.
    String pid = PreUtils.getString("stat_main_process_id", "");
    return new EventParcel.Builder().eventName(EN_APP_START).sendTimely(true).eventParam("process_id", pid)
        .eventParam("is_first_time", String.valueOf(firstTime))
        .eventParam("start_type", String.valueOf(startType))
        .eventParam("resume_from_background", String.valueOf(resume)).build();
  }

  /**
   * 应用结束事件
   * 
   * @param duration 本次app生命周期计算的SESSION时长，毫秒数；
   */
  public static EventParcel eventAppEnd(long duration) {
    String pid = PreUtils.getString("stat_main_process_id", "");
    // End events always report START_TYPE_SESSION, whatever start type was given to the matching
    // start event.
    return new EventParcel.Builder().eventName(EN_APP_END).eventParam("process_id", pid)
        .eventParam("start_type", String.valueOf(START_TYPE_SESSION))
        .eventParam("use_duration", String.valueOf(duration)).build();
  }

  /**
   * 页面访问事件
   * 
   * @param title 标题
   * @param url 页面URL
   * @param preUrl 上一页面URL，没有则为空
   * @param loading 页面加载时长，毫秒数
   * @param using 页面在前台的持续时长，毫秒数
   */
  public static EventParcel eventPageView(String title, String url, String preUrl,
      long loading, long using) {
    return new EventParcel.Builder().eventName(EN_PAGE_VIEW).eventParam("title", title)
        .eventParam("refer", preUrl).eventParam("url", url)
        .eventParam("load_time", String.valueOf(loading))
        .eventParam("use_time", String.valueOf(using)).build();
  }

  /**
   * Each ExceptionRecord becomes its own _exception_log record, in input order. A null list yields
   * an empty list instead of failing.
   */
  public static List<EventRecord> eventExceptions(List<ExceptionRecord> realRecords) {
    List<EventRecord> records = new ArrayList<>();
    int numOfActual = 0;
    if (null != realRecords) {
      numOfActual = realRecords.size();
    }
    for (int i = 0; i < numOfActual; i++) {
      EventParcel.Builder builder = new EventParcel.Builder().eventName(EN_EXCEPTION);
      ExceptionRecord exceptionRecord = realRecords.get(i);
      builder.eventParam("excpt_key", exceptionRecord.mExceptionKey);
      builder.eventParam("excpt_count", exceptionRecord.mExceptionCount);
      builder.eventParam("excpt_stack", exceptionRecord.mExceptionStack);
      // Both timestamps go through DateUtil with the YMD_HH_MM_SS_SSS_Z format instead of being
      // sent as raw millisecond values.
      builder.eventParam("excpt_first_time",
          formatEventTime(exceptionRecord.mExceptionFirstTime));
      builder.eventParam("excpt_current_time",
          formatEventTime(exceptionRecord.mExceptionCurrentTime));
      EventParcel parcel = builder.build();
      records.add(EventRecord.wrapToEventParcel(parcel));
    }
    return records;
  }

  private static String formatEventTime(long createAt) {
    return DateUtil.format(createAt, DateUtil.Format.YMD_HH_MM_SS_SSS_Z);
  }

  /**
   * App列表上报
   * 
   */
  public static EventRecord eventApps(List<Map<String, String>> packages) {
    // The whole package list becomes a single app_list parameter of one record. eventAppList
    // instead makes one record per package map under the same event name.
    EventParcel.Builder builder = new EventParcel.Builder();
    builder.eventName(EN_APPS);
    builder.eventParam("app_list", packages);
    return EventRecord.wrapToEventParcel(builder.build());
  }
  
  public static EventParcel eventDeviceRegistry() {
    StatConfig conf = FrequentAgent.mConf;
    if (null == conf) {
        // Returns null when the agent has no config yet, so callers must check the result before
        // producing it.
        return null;
    }
    Context context = conf.getContext();
    EventParcel.Builder builder = new EventParcel.Builder();
    builder.eventName(EN_DEVICE_REGISTRY);
    builder.eventParam("device_id", AndroidUtils.getAndroidId(context));
    builder.eventParam("brand", AndroidUtils.getBrand());
    builder.eventParam("os", "android");
    builder.eventParam("os_ver", AndroidUtils.getOsVersion());
    builder.eventParam("model", AndroidUtils.getModel());
    builder.eventParam("manufacture", AndroidUtils.getManufacturer());
    builder.eventParam("screen", AndroidUtils.getScreenSize(context));
    builder.eventParam("cpu", AndroidUtils.getCpuABI());
    return builder.build();
  }

  /**
   * Each map in the list becomes a separate _apps record whose entries are top-level parameters,
   * so two maps give two records.
   */
  public static List<EventRecord> eventAppList(List<Map<String, String>> packages) {
    return eventRecords(packages, "_apps");
  }

  /**
   * 将每组参数包装成指定名称的事件
   * 
   */
  private static List<EventRecord> eventRecords(List<Map<String, String>> params, String name) {
    List<EventRecord> records = new ArrayList<>();

    int numOfActual = 0;
    if (null != params) {
      numOfActual = params.size();
    }
    for (int i = 0; i < numOfActual; i++) {
      // A fresh builder per map keeps each record's parameters separate, even when maps share
      // keys.
      EventParcel.Builder builder = new EventParcel.Builder();
      builder.eventName(name);
      Map<String, String> finalParams = params.get(i);
      for (Map.Entry<String, String> map : finalParams.entrySet()) {
        builder.eventParam(map.getKey(), map.getValue());
      }
      EventParcel parcel = builder.build();
      records.add(EventRecord.wrapToEventParcel(parcel));
    }
    return records;
  }

}
