/*
 * One lazily created, process-wide wrapper around a single private SharedPreferences file, named
 * from the package name plus a fixed suffix and opened with the application context from
 * ContextHolder; it exposes typed getters and setters. getInstance uses double-checked locking on
 * a volatile field, so concurrent first calls create one instance.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ContextHolder;

/**
 * SharedPreferences utils. This class reads and writes preferences through the system interface.
 */
public class PrefsManager {
	private SharedPreferences mPrefs;
	private static volatile PrefsManager sInstance;

	private PrefsManager(Context context) {
		// Mode 0 is MODE_PRIVATE.
		mPrefs = context.getSharedPreferences(context.getPackageName() + "pref_kingsort", 0);
	}

	public static PrefsManager getInstance() {
		if (sInstance == null) {
			synchronized (PrefsManager.class) {
				if (sInstance == null) {
					sInstance = new PrefsManager(ContextHolder.getApplication());
				}
			}
		}
		return sInstance;
	}

	public float getFloat(final String key, final float defvalue) {
		return mPrefs.getFloat(key, defvalue);
	}

	public int getInt(final String key, final int defvalue) {
		return mPrefs.getInt(key, defvalue);
	}

	public long getLong(final String key, final long defvalue) {
		return mPrefs.getLong(key, defvalue);
	}

	public String getString(final String key, final String defvalue) {
		return mPrefs.getString(key, defvalue);
	}

	public boolean getBoolean(final String key, final boolean defvalue) {
		return mPrefs.getBoolean(key, defvalue);
	}

	/**
	 * putFloat writes with apply(), which queues the disk write; the other setters use commit(),
	 * which writes synchronously and blocks the calling thread.
	 */
	public void putFloat(final String key, final float value) {
		mPrefs.edit().putFloat(key, value).apply();
	}

	public void putInt(final String key, final int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public void putLong(final String key, final long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	public void putString(final String key, final String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public void putBoolean(final String key, final boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
}
