/*
 * Base class for actions driven by a JSON object. setData stores the object and copies its fields,
 * resolving "support" either from boolean text or from an "@{...}" condition. Subclasses implement
 * isSupport, supportNext and execute. Most of them compare getEvent with geTouchEvent to skip
 * touch phases that are not meant for them. setData must run before any getter that reads data.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

public abstract class Actions {
    public static final String TOUCH_EVENT = "touchEvent";
    private String dstView;
    private String action;
    private String type;
    private boolean finish;
    private boolean support;
    private boolean supportNext;
    private boolean debug;
    private JSONObject data;
    private JSONObject nextPage;

    public int getEvent() {
        // Returns -1 when "event" is absent. Subclasses treat -1 as "run on any touch phase".
        return getData().optInt("event", -1);
    }

    public int geTouchEvent() {
        return getData().optInt(TOUCH_EVENT, -1);
    }

    public String getDstView() {
        return dstView;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean getSupport() {
        return support;
    }

    public boolean getSupportNext() {
        return supportNext;
    }

    public boolean isDebug() {
        return debug;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getNextPage() {
        return nextPage;
    }

    /**
     * data must be non-null. A missing "support" reads as "", which parses to false.
     */
    public void setData(JSONObject data) {
        this.data = data;
        String support = data.optString("support");
        // Strips every "@{" and "}" and then tests each known condition name. An unrecognised name
        // leaves support at its current value, which is false on first use.
        if (support.startsWith("@{")) {
            String replace = support.replace("@{", "").replace("}", "");
            if (TextUtils.equals(replace, "isPrivilege")) {
                this.support = KTangramDelegate.getInstance().isPrivilege();
            }
            if (TextUtils.equals(replace, "isDarkMode")) {
                // Reads the context held statically by SampleDataParser.
                this.support = Utils.isSystemDarkMode(SampleDataParser.getContext());
            }
            if (TextUtils.equals(replace, "isLandSpace")) {
                this.support = Utils.isDeviceLand(SampleDataParser.getContext());
            }
            if (TextUtils.equals(replace, "isRTL")) {
                this.support = Utils.isRTL();
            }
            if ((replace).endsWith("isEmpty")) {
                // Tests the literal text before the first dot, as the ternary parser does.
                this.support = TextUtils.isEmpty(replace.split("\\.")[0]);
            }
        } else {
            // Boolean.parseBoolean is true only for "true", ignoring case.
            this.support = Boolean.parseBoolean(support);
        }
        this.action = data.optString("action");
        this.type = data.optString("type");
        this.finish = data.optBoolean("finish");
        this.supportNext = data.optBoolean("supportNext");
        this.debug = data.optBoolean("debug");
        // optJSONObject returns null when "nextPage" is missing or is not an object.
        this.nextPage = data.optJSONObject("nextPage");
        this.dstView = data.optString("dstView");
    }

    public abstract boolean isSupport();

    public abstract boolean supportNext();

    public abstract void execute(View view, BaseCell cell);
}
