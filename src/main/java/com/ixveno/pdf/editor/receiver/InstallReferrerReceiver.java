/*
 * Reads the install referrer string from a broadcast, splits it into key and value pairs, and
 * takes the utm_source value. That source is always saved to AppPreferences, and a fixed set of
 * known sources also logs a market install event with a numeric code and a label. A referrer
 * without utm_source makes getString in onReceive throw JSONException, which is printed, so
 * nothing is saved or logged.
 */
package com.ixveno.pdf.editor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.analytics.EventLogger;

import cn.norvavio.pdf.share.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No extras, or an empty or missing referrer, ends the call without saving anything.
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            String referrer = extras.getString("referrer");
            if (TextUtils.isEmpty(referrer)) {
                return;
            }
            // For example, utm_source=abc&utm_medium=x yields utm_source abc, so
            // reportInstallSource gets abc.
            JSONObject jsonObject = parseReferrer(referrer);
            try {
                String utm_source = jsonObject.getString("utm_source");
                reportInstallSource(utm_source);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject parseReferrer(String referrer) {
        JSONObject jsonObject = new JSONObject();
        // Pairs are split on ampersands, then each on equals signs; a piece with no equals sign
        // gives a one-element array and is skipped by the length check. Only the first two parts
        // are kept, so a=b=c stores a as b, and a repeated key keeps its last value.
        String[] referArray = referrer.split("&");
        for (String value : referArray) {
            String[] temp = value.split("=");
            for (int i = 0; i < temp.length; i++) {
                try {
                    if (temp.length >= 2) {
                        jsonObject.put(temp[0], temp[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Matching is exact and case-sensitive; a source outside the listed values is still saved but
     * logs no event.
     */
    private void reportInstallSource(String source) {
        AppPreferences.getInstance().setEditInstallFrom(source);
        if (source.equals("WPSPDFhome")) {
            EventLogger.getInstance().logMarketInstall(204, "pdfhomeinstall");
        } else if (source.equals("WPSPDFtool")) {
            EventLogger.getInstance().logMarketInstall(204, "pdftoolinstall");
        } else if (source.equals("WPSPDFtoolPage")) {
            EventLogger.getInstance().logMarketInstall(204, "pdftoolpageinstall");
        } else if (source.equals("Fillhome")) {
            EventLogger.getInstance().logMarketInstall(205, "fillhomeinstall");
        } else if (source.equals("Filldoc")) {
            EventLogger.getInstance().logMarketInstall(205, "filldocinstall");
        } else if (source.equals("Fillmoreapp")) {
            EventLogger.getInstance().logMarketInstall(205, "fillmoreappinstall");
        } else if (source.equals("wpsdec")) {
            EventLogger.getInstance().logMarketInstall(209, "toolsinstall");
        } else if (source.equals("wpsweboffice")) {
            EventLogger.getInstance().logMarketInstall(210, "webofficeinstall");
        } else if (source.equals("webtools")) {
            EventLogger.getInstance().logMarketInstall(211, "webtoolsinstall");
        } else if (source.equals("radar")) {
            EventLogger.getInstance().logMarketInstall(211, "wpsradar");
        } else if (source.equals("wpswebsite")) {
            EventLogger.getInstance().logMarketInstall(211, "wpswebsite");
        } else if (source.equals("menuedit")) {
            EventLogger.getInstance().logMarketInstall(211, "wpsmenu");
        } else if (source.equals("topedit")) {
            EventLogger.getInstance().logMarketInstall(211, "wpsedittop");
        } else if (source.equals("boardedit")) {
            EventLogger.getInstance().logMarketInstall(211, "wpseditdown");
        }
    }

}
