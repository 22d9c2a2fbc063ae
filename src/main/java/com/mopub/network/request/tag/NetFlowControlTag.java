/*
 * Carries flow-control settings for a request: an on/off flag, a string settings map, a retry wait
 * list and a timeout. Tags are made through BaseBuilder or BussinessBuild. Each builder creates
 * one tag, changes it in place, and returns that same instance from build, so setter calls after
 * build still change it. When flow control is off, the map stays null and every setter except
 * setNetFlowControlTag does nothing. isManual reads the map to tell whether res_mode or flow_type
 * is manual.
 */
package com.mopub.network.request.tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量控制的标签类
 */
public class NetFlowControlTag {
  public static final String PARAM_RES_MODE = "res_mode";
  public static final String PARAM_FLOW_TYPE = "flow_type";
  public static final String PARAM_RES_URL = "res_url";
  public static final String VALUE_MANUAL = "manual";
  /**
   * Waits of 1000, 3000 and 5000 ms, added in the static block; the list is mutable and shared by
   * every tag that keeps the default.
   */
  public static final List<Integer> DEFAULT_WAIT_LIST = new ArrayList<>();

  static {
    DEFAULT_WAIT_LIST.add(1 * 1000);
    DEFAULT_WAIT_LIST.add(3 * 1000);
    DEFAULT_WAIT_LIST.add(5 * 1000);
  }
  /**
   * Keys that BussinessBuild looks up in the settings map when building.
   */
  private static final String[] mandatoryKeys = new String[]{"res_name", "app_name"};
  protected boolean flowControlEnabled = false;
  protected Map<String, String> settingsMap;
  /**
   * Starts as a reference to DEFAULT_WAIT_LIST itself, not a copy.
   */
  protected List<Integer> retryTimeMillsList = DEFAULT_WAIT_LIST;
  /**
   * Defaults to 7000; only setTimeOut, and only while flow control is on, or setNetFlowControlTag
   * changes it.
   */
  protected int timeOut = 7000;

  protected NetFlowControlTag() {
  }

  public List<Integer> getRetryTimeMillsList() {
    return retryTimeMillsList;
  }

  public Map<String,String> getSettingsMap() {
    return settingsMap;
  }

  public int getTimeOut() {
    return timeOut;
  }

  public boolean isFlowControlEnable() {
    return flowControlEnabled;
  }

  /**
   * 是否手动取流
   * res_mode 或 flow_type 为 manual
   */
  public boolean isManual() {
    // A null map, as in a tag built with flow control off, means not manual. Example: res_mode
    // auto and flow_type manual gives true, because either key being manual is enough.
    if (settingsMap != null) {
      String resMode = settingsMap.get(PARAM_RES_MODE);
      String flowType = settingsMap.get(PARAM_FLOW_TYPE);
      return VALUE_MANUAL.equals(resMode) || VALUE_MANUAL.equals(flowType);
    }
    return false;
  }

  public static class BussinessBuild extends BaseBuilder {
    public BussinessBuild(boolean flowControlEnabled) {
      super(flowControlEnabled);
    }

    @Override
    public NetFlowControlTag build() {
      if (tag.isFlowControlEnable() && tag.settingsMap != null) {
        // 检查必填项（结果未使用）
        for (String key : mandatoryKeys) {
          tag.settingsMap.containsKey(key);
        }
      }
      return super.build();
    }
  }

  public static class BaseBuilder {
    /**
     * The single tag this builder owns; every setter writes straight into it and build returns it
     * as is.
     */
    protected final NetFlowControlTag tag = new NetFlowControlTag();

    public BaseBuilder(boolean flowControlEnabled) {
      this.tag.flowControlEnabled = flowControlEnabled;
      // Enabled tags start with res_mode and flow_type both auto, so isManual stays false until
      // one of them is set to manual.
      if (flowControlEnabled) {
        Map<String, String> map = new HashMap<>();
        this.tag.settingsMap = map;
        map.put(PARAM_RES_MODE, "auto");
        this.tag.settingsMap.put(PARAM_FLOW_TYPE, "auto");
      }
    }

    public NetFlowControlTag build() {
      return tag;
    }

    public BaseBuilder setAppName(String appName) {
      // Ignored unless flow control is on, and the map exists only then; every setter below uses
      // the same guard.
      if (tag.flowControlEnabled) {
        tag.settingsMap.put("app_name", appName);
      }
      return this;
    }

    public BaseBuilder setClientDist(String clientDist) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put("client_dist", clientDist);
      }
      return this;
    }

    public BaseBuilder setClientVer(String clientVer) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put("client_ver", clientVer);
      }
      return this;
    }

    public BaseBuilder setFlowType(String flowType) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put(PARAM_FLOW_TYPE, flowType);
      }
      return this;
    }

    /**
     * When other has a settings map, its entries are copied in, creating this builder's map if it
     * has none. Keys from other overwrite existing ones, and the retry list is shared by
     * reference.
     */
    public BaseBuilder setNetFlowControlTag(NetFlowControlTag other) {
      if (other != null) {
        if (other.settingsMap != null) {
          if (this.tag.settingsMap == null) {
            this.tag.settingsMap = new HashMap<>();
          }
          this.tag.settingsMap.putAll(other.settingsMap);
        }
        // The flag, timeout and retry list are copied even from a disabled tag, so copying a
        // disabled tag turns this one off while any map entries already here remain.
        this.tag.flowControlEnabled = other.flowControlEnabled;
        this.tag.timeOut = other.timeOut;
        this.tag.retryTimeMillsList = other.retryTimeMillsList;
      }
      return this;
    }

    public BaseBuilder setOldRes(String oldRes) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put("old_res", oldRes);
      }
      return this;
    }

    public BaseBuilder setResMode(String resMode) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put(PARAM_RES_MODE, resMode);
      }
      return this;
    }

    public BaseBuilder setResName(String resName) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put("res_name", resName);
      }
      return this;
    }

    public BaseBuilder setResUrl(String resUrl) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put(PARAM_RES_URL, resUrl);
      }
      return this;
    }

    public BaseBuilder setRetryTimeMillsList(List<Integer> retryTimeMillsList) {
      if (tag.flowControlEnabled) {
        // The given list is kept by reference, so later changes to it show up in this tag.
        tag.retryTimeMillsList = retryTimeMillsList;
      }
      return this;
    }

    public BaseBuilder setTimeOut(int timeOut) {
      if (tag.flowControlEnabled) {
        tag.timeOut = timeOut;
      }
      return this;
    }

    public BaseBuilder setUserType(String userType) {
      if (tag.flowControlEnabled) {
        tag.settingsMap.put("user_type", userType);
      }
      return this;
    }
  }
}
