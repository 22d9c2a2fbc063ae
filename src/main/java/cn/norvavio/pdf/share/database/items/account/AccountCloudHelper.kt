/*
 * Keeps the signed-in Google Drive account as a JSON string in TemporaryPrefs and copies each
 * recorded account into the account table. It also resets the download flags of label files that
 * are linked to the cloud. Reads of the current account go straight to prefs on the caller's
 * thread. Table reads and writes are submitted as DatabaseManager tasks. These tasks return
 * nothing and report back by broadcast or by posting to the main thread. Login and logout
 * broadcasts follow changes to the stored account.
 */
package cn.norvavio.pdf.share.database.items.account

import android.text.TextUtils
import androidx.core.util.Consumer
import app.context.ContextHolder
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.util.BroadcastUtils
import cn.norvavio.pdf.share.util.MainThreadHandler
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.norvavio.pdf.database.AccountCloudItemDao
import com.norvavio.pdf.database.LabelFileItemDao
import settings.TemporaryPrefs

object AccountCloudHelper {

    /**
     * Queries every stored account inside a database task and hands the list to consumer on the
     * main thread. The task itself always returns null, so results reach the caller only through
     * consumer.
     */
    fun getAccounts(consumer: Consumer<MutableList<AccountCloudItem>>) {
        DatabaseManager.getInstance().submitTask(object : DatabaseTask<AccountCloudItem>(false) {
            override fun runForResult(manager: DatabaseManager): AccountCloudItem? {
                val data: MutableList<AccountCloudItem>? = manager.accountCloudItemDao?.queryBuilder()?.list()
                MainThreadHandler.getInstance().post { consumer.accept(data) }
                return null
            }
        })
    }

    /**
     * 设置当前谷歌登录信息
     */
    @JvmStatic
    fun setCurrentGoogleDriverAccount(cloudJson: String) {
        // An empty cloudJson clears the current account. It is stored as it is, and then the
        // logout broadcast is sent instead of the login one.
        TemporaryPrefs.setEditorCurrentCloudGoogleDriver(ContextHolder.getContext(), cloudJson)
        if (TextUtils.isEmpty(cloudJson)) {
            BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "broadcast_action_google_login_out")
        } else {
            BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "broadcast_action_google_login")
        }
    }

    @JvmStatic
    fun getCurrentCloudAccount(): GoogleSignInAccount? {
        val accountStr = TemporaryPrefs.getEditorCurrentCloudGoogleDriver(ContextHolder.getContext())

        // A null or empty prefs value means no account. Otherwise the stored JSON is turned back
        // into a GoogleSignInAccount by AccountCloudItem.toAccount.
        return if (accountStr.isNullOrEmpty()) {
            null
        } else {
            AccountCloudItem.toAccount(accountStr)
        }
    }

    @JvmStatic
    fun getCurrentCloudAccountName(): String? {
        // Null when no account is stored or when the parsed account carries no Android account.
        return getCurrentCloudAccount()?.account?.name
    }

    @JvmStatic
    fun isGoogleDriveLogin(): Boolean {
        // Only checks that the prefs string is non-empty, without parsing it the way
        // getCurrentCloudAccount does.
        val cloudAccountInfo = TemporaryPrefs.getEditorCurrentCloudGoogleDriver(ContextHolder.getContext())
        return !cloudAccountInfo.isNullOrEmpty()
    }

    @JvmStatic
    fun recordAccount() {
        // Returns without changes when Google Sign-In has no last signed-in account or when that
        // account produces empty JSON.
        val signInAccount = GoogleSignIn.getLastSignedInAccount(ContextHolder.getContext()) ?: return
        val mAccount = signInAccount.account
        val name = mAccount?.name
        val accountJson = AccountCloudItem.toJson(signInAccount)
        if (TextUtils.isEmpty(accountJson)) {
            return
        }
        // Prefs are written synchronously, before the table write is queued, so
        // getCurrentCloudAccount sees the new account right away.
        TemporaryPrefs.setEditorCurrentCloudGoogleDriver(ContextHolder.getContext(), accountJson)

        DatabaseManager.getInstance().submitTask(object : DatabaseTask<AccountCloudItem>(false) {
            override fun runForResult(manager: DatabaseManager): AccountCloudItem? {
                // Upsert keyed by account name. An unknown name gets a new GOOGLE_DRIVE row. For a
                // known name, only cloudJson is refreshed and the stored type is kept.
                val item = manager.accountCloudItemDao?.queryBuilder()
                    ?.where(AccountCloudItemDao.Properties.Account.eq(name))?.unique()
                if (item == null) {
                    manager.accountCloudItemDao?.insert(AccountCloudItem().apply {
                        type = LoginType.GOOGLE_DRIVE
                        account = name
                        cloudJson = accountJson
                    })
                } else {
                    item.cloudJson = accountJson
                    manager.accountCloudItemDao?.update(item)
                }
                // Sent from inside the task after the row is written, so receivers that read the
                // table will find the new entry.
                BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "broadcast_action_google_login")
                return null
            }
        })
    }

    /**
     * 删除指定的云账号信息
     */
    @JvmStatic
    fun deleteGoogleDriverAccount(accountName: String?) {
        // Null or empty names are ignored, leaving both prefs and the table untouched.
        if (accountName.isNullOrEmpty()) {
            return
        }
        DatabaseManager.getInstance().submitTask(object : DatabaseTask<AccountCloudItem>(false) {
            override fun runForResult(manager: DatabaseManager): AccountCloudItem? {
                val item = manager.accountCloudItemDao?.queryBuilder()?.where(AccountCloudItemDao.Properties.Account
                    .eq(accountName))?.unique()
                if (item != null) {
                    manager.accountCloudItemDao?.delete(item)
                }
                // Checked after the delete. When the removed account is the current one, clearing
                // prefs also sends the logout broadcast.
                if (accountName == getCurrentCloudAccountName()) {
                    setCurrentGoogleDriverAccount("")
                }
                return null
            }
        })
    }

    /**
     * 重置所有下载过的云文档记录
     */
    @JvmStatic
    fun resetCloudDownloadStatus() {
        // Skipped when no current account can be read back from prefs.
        if (getCurrentCloudAccount() == null) return
        DatabaseManager.getInstance().submitTask(object : DatabaseTask<Any>(false) {
            override fun runForResult(manager: DatabaseManager): Any? {
                // Every label file with a non-null CloudFileId gets downloadStatus 1, one update
                // per row. For example, three linked files mean three update calls.
                val allData = manager.labelFileItemDao?.queryBuilder()
                    ?.where(LabelFileItemDao.Properties.CloudFileId.isNotNull())?.list()
                allData?.forEach {
                    it.downloadStatus = 1
                    manager.labelFileItemDao?.update(it)
                }
                return null
            }

        })
    }
}
