/*
 * Counts load retries per key in the private SharedPreferences file font_count, with -1 as the
 * disabled marker that isEnabled checks. Keys come from buildKey, and incrementCount and disable
 * write through apply.
 */
package font.manager;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ContextHolder;
import app.log.FileNameUtil;

public class FontRetryStore {

    public enum OpenType {
        OpenDocument,
        OpenText
    }

    private static final String SP_NAME = "font_count";

    /**
     * 增加字体重试次数
     */
    public void incrementCount(String countKey, int retry) {
        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int count = sp.getInt(countKey, 0);

        SharedPreferences.Editor editor = sp.edit();

        // Example with retry 3: a stored 0 becomes 1, then 2, then 3, which is stored as -1 and
        // disables the key. A key already at -1 becomes 0 on the next call when retry is above 0.
        if (++count >= retry) {
            count = -1;
        }

        editor.putInt(countKey, count);
        editor.apply();
    }


    /**
     * 生成重试次数的存储键
     */
    public String buildKey(OpenType type, String fontKey) {

        String md5 = "";
        // A null type throws NullPointerException at the switch; any type other than OpenText uses
        // the document suffix.
        switch (type) {
            case OpenText:
                md5 = FileNameUtil.encode(fontKey + "open_text");
                break;
            case OpenDocument:
            default:
                md5 = FileNameUtil.encode(fontKey + "open_document");
                break;
        }

        return md5;
    }

    /**
     * 字体是否允许加载
     */
    public boolean isEnabled(String countKey) {

        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A key never written reads as 0, so it counts as enabled.
        int count = sp.getInt(countKey, 0);

        return count != -1;
    }

    /**
     * 禁止继续加载字体
     */
    public void disable(String countKey) {

        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(countKey, -1);
        editor.apply();
    }

}
