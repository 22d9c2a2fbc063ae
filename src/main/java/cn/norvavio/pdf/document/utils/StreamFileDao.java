/*
 * Keeps a process-wide list of StreamFileInfo records, read once from a shared-preferences store
 * when the singleton is created and held in memory afterwards. Each change takes the lock, edits
 * the list, then posts a write of the whole list to the main thread, so storage catches up after
 * the call returns. Records are equal by uri, so adding replaces an entry with the same uri and
 * puts it at the end, keeping the list ordered oldest to newest.
 */
package cn.norvavio.pdf.document.utils;

import android.text.TextUtils;

import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.google.gson.reflect.TypeToken;

import log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.operation.PrefsManager;
import app.operation.PrefsStore;

/**
 * access stream file info data
 */

public class StreamFileDao {

	private static final String SP_NAME = "stream1.file";

	private static final String SP_KEY_FILES = "data";

	/**
	 * Once the list grows past this size, trimRecords drops the two oldest entries.
	 */
	private static final int MAX_RECORD_COUNT = 300;

	private static StreamFileDao instance;

	private PrefsStore store = PrefsManager.getStore(PrefsManager.StorageType.SP);

	private Object lock = new Object();

	private ArrayList<StreamFileInfo> records;

	private StreamFileDao() {
		records = loadRecords();
	}

	public static synchronized StreamFileDao getInstance() {
		if (instance == null) {
			instance = new StreamFileDao();
		}
		return instance;
	}

	/**
	 * Assigns the field as well as returning it. Every path (stored null, exception, finally)
	 * leaves a non-null list.
	 */
	private ArrayList<StreamFileInfo> loadRecords() {
		synchronized (lock) {
			try {
				records = readStoredRecords();
				if (records == null) {
					records = new ArrayList<>();
				}
			} catch (Exception e) {
				Logger.error("StreamFileDao", "init data error.", e);
				if (records == null) {
					records = new ArrayList<>();
				}
			} finally {
				if (records == null) {
					records = new ArrayList<>();
				}
			}
			return records;
		}
	}

	private ArrayList<StreamFileInfo> readStoredRecords() {
		Type type = new TypeToken<ArrayList<StreamFileInfo>>() {
		}.getType();
		return (ArrayList<StreamFileInfo>) store.getObject(SP_NAME, SP_KEY_FILES, type);
	}

	private void saveRecordsAsync() {
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				store.putObject(SP_NAME, SP_KEY_FILES, records);
			}
		});
	}

	/**
	 * Trims only past the limit: 301 entries become 299, with index 0 being the oldest.
	 */
	private void trimRecords() {
		if (records != null && records.size() > MAX_RECORD_COUNT) {
			// delete top 2
			records.remove(0);
			records.remove(0);
		}
	}

	public void addRecord(StreamFileInfo info) {
		if (info == null) {
			return;
		}

		synchronized (lock) {
			readStoredRecords();
			// indexOf uses StreamFileInfo.equals, so this matches by uri only.
			int pos = records.indexOf(info);
			if (pos >= 0) {
				records.remove(pos);
			}
			records.add(info);
			trimRecords();
			saveRecordsAsync();
		}
	}

	/**
	 * Returns the in-memory list, which is loaded from storage once when the instance is created.
	 */
	public ArrayList<StreamFileInfo> getRecords() {
		synchronized (lock) {
			return records;
		}
	}

	/**
	 * Matches the file path case-insensitively over the live list; an empty path never matches and
	 * gives null.
	 */
	public StreamFileInfo findByPath(String path) {
		for (StreamFileInfo r : getRecords()) {
			if (!TextUtils.isEmpty(path) &&
					path.equalsIgnoreCase(r.getFilePath())) {
				return r;
			}
		}
		return null;
	}

	public StreamFileInfo findByUri(String uri) {
		for (StreamFileInfo r : getRecords()) {
			if (!TextUtils.isEmpty(uri) &&
					uri.equalsIgnoreCase(r.getUri())) {
				return r;
			}
		}
		return null;
	}

	public void removeRecord(StreamFileInfo info) {
		if (info == null) {
			return;
		}

		synchronized (lock) {
			readStoredRecords();
			records.remove(info);
			saveRecordsAsync();
		}
	}

	public void updateRecord(StreamFileInfo info) {
		if (info == null) {
			return;
		}

		synchronized (lock) {
			int pos = records.indexOf(info);
			if (pos >= 0) {
				records.remove(pos);
			}

			records.add(info);
			saveRecordsAsync();
		}
	}
}
