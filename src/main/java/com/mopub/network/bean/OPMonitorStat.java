package com.mopub.network.bean;

/**
 * Timings and sizes of one open-platform call, filled in by OpenPlatformStatEventListener.
 */
public class OPMonitorStat {
    public String ipAddress;
    public String duration;
    public String dnsDuration;
    public String tlsDuration;
    public String httpDuration;
    public String requestSize;
    public String responseSize;
    public String responseCode;
}
