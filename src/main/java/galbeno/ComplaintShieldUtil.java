/*
 * Keeps a persisted record of complained-about ad ids and the time of each complaint, and answers
 * whether an id is still inside its shield window. The record is one SharedPreferences string of
 * "id,time;" pairs. Each check or add loads it afresh and each save replaces it whole, so adding
 * and pruning are load-modify-save cycles. The window length and the on/off switch come from
 * AdConfigUtil.
 */
package galbeno;

import android.text.TextUtils;

import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;

import java.util.HashMap;
import java.util.Map;

public final class ComplaintShieldUtil {
    public static long getShieldDuration() {
        return AdConfigUtil.getAdShieldDuration();
    }

    /**
     * Parses "a1,1000;b2,2000;" into {a1=1000, b2=2000}, since split drops the trailing empty
     * piece. A segment with no comma or a non-numeric time throws inside the inner try and is
     * skipped. Negative times are dropped, and a repeated id keeps its last time.
     */
    public static HashMap<String, Long> loadShieldItems() {
        HashMap<String, Long> infos = new HashMap<>();
        try {
            String shieldItems = SharedPreferencesHelper.getString("complaint_items", "", "ovs_ad_complaint_file");
            if (TextUtils.isEmpty(shieldItems)) {
                return infos;
            }

            String[] sectionItems = shieldItems.split(";");
            if (sectionItems != null && sectionItems.length > 0) {
                for (String section : sectionItems) {
                    if (!TextUtils.isEmpty(section)) {
                        String[] item = section.split(",");
                        try {
                            String id = item[0];
                            long time = Long.parseLong(item[1]);
                            if (!TextUtils.isEmpty(id) && time >= 0) {
                                infos.put(id, time);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return infos;
    }

    /**
     * Requires both the config switch and an "adx" source; a null source gives false.
     */
    public static boolean isShieldEnabled(String strAdFrom) {
        return AdConfigUtil.isCloseFileGalbeNoEnable() && isAdxSource(strAdFrom);
    }

    public static boolean isAdxSource(String strAdFrom) {
        return "adx".equals(strAdFrom);
    }

    /**
     * An id stays shielded while the time elapsed since its complaint is at most the duration. For
     * example, with a duration of 3600000 ms, an entry 4000000 ms old is removed, saved back and
     * reported as false. An empty id is never shielded.
     */
    public static boolean isShielded(final String id, final String pos) {
        MoPubLog.d("isShieldComplaintAd -> id = [" + id + "], pos = [" + pos + "]");
        if (TextUtils.isEmpty(id)) {
            MoPubLog.d(pos + ":id为空，不进行屏蔽");
            return false;
        }

        HashMap<String, Long> shieldItems = loadShieldItems();
        if (shieldItems != null && shieldItems.containsKey(id)) {
            Long shieldTime = shieldItems.get(id);
            if (shieldTime == null) {
                shieldItems.remove(id);
                saveShieldItems(shieldItems);
                MoPubLog.d(pos + ":获取对应id:" + id + "的屏蔽时间为空，不进行屏蔽");
                return false;
            }

            long duration = getShieldDuration();
            if ((System.currentTimeMillis() - shieldTime) > duration) {
                MoPubLog.d(pos + ":已超出屏蔽时间，不再屏蔽，并从屏蔽记录中删除对应广告的id");
                shieldItems.remove(id);
                saveShieldItems(shieldItems);
                return false;
            }
            MoPubLog.i(pos + ":未超出屏蔽时间，继续屏蔽");
            return true;
        }

        MoPubLog.d(pos + ":不在屏蔽列表，不进行屏蔽操作");
        return false;
    }

    /**
     * Overwrites any earlier time for the same id, so a new complaint restarts that id's window.
     */
    public static void addShieldItem(final String id, long time) {
        HashMap<String, Long> items = loadShieldItems();
        if (items != null) {
            items.put(id, time);
            saveShieldItems(items);
        }
    }


    /**
     * A null map writes an empty string, which clears every entry. Each value is unboxed before
     * anything is appended, so a null value skips its whole pair. Ids containing ',' or ';' would
     * not parse back as written.
     */
    public static void saveShieldItems(HashMap<String, Long> infos) {
        try {
            StringBuilder shieldItems = new StringBuilder();
            if (infos != null) {
                for (Map.Entry<String, Long> entry : infos.entrySet()) {
                    try {
                        String id = entry.getKey();
                        long time = entry.getValue();

                        shieldItems.append(id);
                        shieldItems.append(",");

                        shieldItems.append(time);
                        shieldItems.append(";");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            SharedPreferencesHelper.setString("complaint_items", shieldItems.toString(), "ovs_ad_complaint_file");
        } catch (Exception ex) {

        }
    }
}
