package cn.norvavio.pdf.viewer.reader.orientation;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ContextHolder;

/**
 * The reader's screen orientation lock, kept in preferences. Unlocked leaves the orientation to
 * the system; a locked orientation below 0 means portrait.
 */
public class OrientationConfig {
    private static final String PREFS = "reader_orientation";
    private static final String KEY_LOCKED = "locked";
    private static final String KEY_ORIENTATION = "orientation";

    private boolean locked;
    private int orientation = -1;

    public OrientationConfig() {
        SharedPreferences prefs = prefs();
        locked = prefs.getBoolean(KEY_LOCKED, false);
        orientation = prefs.getInt(KEY_ORIENTATION, -1);
    }

    public boolean isLocked() {
        return locked;
    }

    public int getOrientation() {
        return orientation;
    }

    /** Writes the current lock and orientation when asked to. */
    public void setNeedSave(boolean needSave) {
        if (needSave) {
            prefs().edit().putBoolean(KEY_LOCKED, locked).putInt(KEY_ORIENTATION, orientation).apply();
        }
    }

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
