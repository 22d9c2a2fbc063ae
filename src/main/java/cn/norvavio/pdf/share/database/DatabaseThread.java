/*
 * Runs all database work on one HandlerThread. submitTask and requestDestroy post messages to its
 * looper, and handleMessage runs the tasks, keeps an idle countdown that drops the DAO cache about
 * a minute after the last task, and on destroy closes the database. The DAO getters resolve
 * through a per-type cache over one shared DaoSession, refuse calls from other threads, and clear
 * the session's cached entities on every fetch. Once a destroy message is queued, isAvailable is
 * false, so new messages are refused.
 */
package cn.norvavio.pdf.share.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import cn.norvavio.pdf.share.util.ObjectUtil;

import com.norvavio.pdf.database.AccountCloudItemDao;
import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.DaoMaster;
import com.norvavio.pdf.database.DaoSession;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;
import com.norvavio.pdf.database.UserInfoItemDao;

import java.lang.ref.WeakReference;

import app.log.Logger;

import org.greenrobot.greendao.AbstractDao;

final class DatabaseThread extends HandlerThread implements Handler.Callback {


    /**
     * Created after start(), because getLooper blocks until the thread has prepared its looper.
     */
    private Handler handler;

    private static final String LOG_TAG = "a";

    private final DaoSession session;
    /**
     * Keyed by the type constants 1 to 6.
     */
    private final SparseArray<AbstractDao> daoCache = new SparseArray<>(4);
    /**
     * The number of one-second idle rounds before the DAO cache is dropped.
     */
    private final int MAX_WAIT_COUNT = 60;

    private final int LABEL_FILE_TYPE = 1;
    private final int LABEL_TAG_TYPE = 2;
    private final int LABEL_TMP_TYPE = 3;
    private final int USER_INFO_TYPE = 4;
    private final int CONVERTER_TYPE = 5;
    private final int ACCOUNT_CLOUD_TYPE = 6;

    /**
     * The three message codes use separate bits: 1, 1<<24 and 1<<28.
     */
    private final int MSG_EXECUTE = 0x1;
    private final int MSG_WAIT = 0x1 << 24;
    private final int MSG_DESTROY = 0x1 << 28;


    DatabaseThread(DaoMaster master) {
        super("database_thread");
        session = master.newSession();
        start();
        handler = new Handler(getLooper(), this);
    }

    private void checkThread(boolean checkedMainThread) {
        if (checkedMainThread) {
            // 检查当前线程不能是主线程
            if (ObjectUtil.equal(Thread.currentThread(), Looper.getMainLooper().getThread())) {
                throw new RuntimeException("Can't operating database inside main thread");
            }
        } else {
            // 检查当前线程必须是数据库单线程的Looper线程
            if (!ObjectUtil.equal(Thread.currentThread(), handler.getLooper().getThread())) {
                throw new RuntimeException("Can't operating database outside database_thread's thread");
            }
        }
    }

    private <T extends AbstractDao> T getDao(int type) {
        return getDaoChecked(type, false);
    }

    /**
     * Returns null when there is no session, when the type code is unknown, or when the DAO has no
     * session.
     */
    private <T extends AbstractDao> T getDaoChecked(int type, boolean checkedMainThread) {
        AbstractDao targetDao = null;
        if (session == null) {
            return (T) targetDao;
        }
        // getDao passes false, so the public DAO getters throw unless called on this thread, e.g.
        // from DatabaseTask.runForResult.
        checkThread(checkedMainThread);
        if (daoCache.indexOfKey(type) >= 0) {
            targetDao = daoCache.get(type);
        } else {
            if (type == LABEL_FILE_TYPE) {
                targetDao = session.getLabelFileItemDao();
            } else if (type == LABEL_TAG_TYPE) {
                targetDao = session.getLabelTagItemDao();
            } else if (type == LABEL_TMP_TYPE) {
                targetDao = session.getLabelTmpItemDao();
            } else if (type == USER_INFO_TYPE) {
                targetDao = session.getUserInfoItemDao();
            } else if (type == CONVERTER_TYPE) {
                targetDao = session.getConverterItemDao();
            } else if (type == ACCOUNT_CLOUD_TYPE) {
                targetDao = session.getAccountCloudItemDao();
            }
            if (targetDao != null) {
                daoCache.put(type, targetDao);
            }
        }
        // The session is shared, so fetching one DAO also detaches entities that were loaded
        // through the others.
        if (targetDao != null && targetDao.getSession() != null) {
            // Drop cached entities so callers always read fresh rows
            ((DaoSession) targetDao.getSession()).clear();
            targetDao.detachAll();
        } else {
            return null;
        }
        return (T) targetDao;
    }

    private boolean hasPendingWork() {
        return false;
    }

    /**
     * Clearing always leaves the cache empty, so the result is true, which ends the idle countdown
     * in MSG_WAIT.
     */
    private boolean clearDaoCache() {
        daoCache.clear();
        return daoCache.size() == 0;
    }

    /**
     * When the thread is unavailable the message is only logged, never queued, so nothing is
     * accepted once destroy is pending.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj, long delay) {
        if (!isAvailable()) {
            Logger.w(LOG_TAG, "This object: " + this.toString() + hashCode()
                + " database thread is not visible: Handler: " + handler
                + ", has destroy message: " + (handler == null ? "null" : handler.hasMessages(MSG_DESTROY))
                + ", alive: " + Thread.currentThread().isAlive());
            return;
        }
        Message message = Message.obtain(handler, what, arg1, arg2, obj);
        if (!handler.sendMessageDelayed(message, delay)) {
            Logger.d(LOG_TAG, "Send message fail");
        }
    }

    /**
     * Queued behind messages that are already due. Tasks queued before it are then skipped,
     * because isAvailable sees the pending destroy.
     */
    void requestDestroy(DatabaseTask.ResultCallback<Boolean> destroyCallback) {
        sendMessage(
            MSG_DESTROY,
            -1,
            -1,
            ObjectUtil.checkNotNull(destroyCallback, "destroy callback can't be null"),
            0
        );
    }

    AccountCloudItemDao getAccountCloudItemDao() {
        return getDao(ACCOUNT_CLOUD_TYPE);
    }

    ConverterItemDao getConverterItemDao() {
        return getDao(CONVERTER_TYPE);
    }

    LabelFileItemDao getLabelFileItemDao() {
        return getDao(LABEL_FILE_TYPE);
    }

    LabelTagItemDao getLabelTagItemDao() {
        return getDao(LABEL_TAG_TYPE);
    }

    LabelTmpItemDao getLabelTmpItemDao() {
        return getDao(LABEL_TMP_TYPE);
    }

    UserInfoItemDao getUserInfoItemDao() {
        return getDao(USER_INFO_TYPE);
    }

    /**
     * A queued MSG_DESTROY counts as unavailable even before it runs.
     */
    boolean isAvailable() {
        return isAlive() && handler != null && !handler.hasMessages(MSG_DESTROY) && session != null;
    }

    final void submitTask(DatabaseTask task) {
        sendMessage(MSG_EXECUTE, -1, -1
            , ObjectUtil.checkNotNull(task, "Callback can't be null"), 0);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_EXECUTE:
                // Cancels the current countdown so that it restarts from zero after this task.
                if (handler.hasMessages(MSG_WAIT)) {
                    handler.removeMessages(MSG_WAIT);
                }
                if (!isAvailable()) {
                    return false;
                }
                ((DatabaseTask) message.obj).execute(new WeakReference<>(DatabaseManager.getInstance()));
                // Starts the idle countdown with arg1 set to 0.
                sendMessage(MSG_WAIT, 0, -1, null, 1000L);
                break;
            case MSG_WAIT:
                if (!isAvailable()) {
                    return false;
                }
                // Re-check once a second; after MAX_WAIT_COUNT rounds the DAO cache is dropped
                boolean exceedMaxCount = message.arg1 >= MAX_WAIT_COUNT;
                // For arg1 from 0 to 59, the message is reposted with arg1 + 1. At arg1 60 the
                // cache is cleared, clearDaoCache returns true, and the loop stops, about 61
                // seconds after the last task.
                boolean hasPendingWork = exceedMaxCount ? !clearDaoCache() : !hasPendingWork();
                if (hasPendingWork) {
                    sendMessage(MSG_WAIT, exceedMaxCount ? 0 : (message.arg1 + 1), -1, null, 1000L);
                } else {
                    Logger.d(LOG_TAG, "Database thread wait");
                }
                break;
            case MSG_DESTROY:
                if (handler.hasMessages(MSG_WAIT)) {
                    handler.removeMessages(MSG_WAIT);
                }
                // Drops any remaining messages, so the looper quits as soon as this message
                // returns.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quitSafely();
                if (session != null) {
                    session.getDatabase().close();
                }
                daoCache.clear();
                ((DatabaseTask.ResultCallback<Boolean>) message.obj).onResult(true);
                Logger.d(LOG_TAG, "Database is destroy");
                break;
        }
        return true;
    }
}
