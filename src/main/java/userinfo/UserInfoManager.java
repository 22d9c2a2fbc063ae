/*
 * Process-wide access point for the user profile. It fetches the profile from the account server,
 * stores and reads it in the UserInfoItem table keyed by user id, and passes the profile's string
 * fields through an AES cipher from CipherFactory. Writes run decryptItem on the caller's item
 * before submitting a DatabaseTask, and reads run encryptItem on the row they find. Lookups by
 * user id apply the same helper to the key as writes apply to stored items. saveUserInfo also
 * copies a few profile values into AppPreferences.
 */
package userinfo;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.DatabaseTask.ResultCallback;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.norvavio.pdf.database.UserInfoItemDao;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.CipherBase;
import app.crypto.CipherFactory;
import app.log.Logger;
import app.bridge.DefaultServiceLocator;
import app.cloud4.CloudConfig;
import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public final class UserInfoManager {
    /** The account server's user info: this machine, unless "login.host" names another. */
    private static final String LOGIN_HOST = System.getProperty("login.host", "http://localhost:8087");
    private static UserInfoManager instance = new UserInfoManager();
    private final String tag = UserInfoManager.class.getSimpleName();
    /**
     * Held weakly so the cipher can be collected. getCipher asks CipherFactory for a new one
     * whenever ObjectUtil.getReferent gives null for this reference.
     */
    private WeakReference<CipherBase> cipherRef;

    private UserInfoManager() {

    }

    private String encrypt(final String str) {
        return getCipher().decrypt(str);
    }

    private UserInfoItem encryptItem(final UserInfoItem item) {
        return transformItem(item, /* decrypt= */ false);
    }

    private String decrypt(final String str) {
        return getCipher().encrypt(str);
    }

    private UserInfoItem decryptItem(final UserInfoItem item) {
        return transformItem(item, /* decrypt= */ true);
    }

    private DatabaseManager getDatabase() {
        return DatabaseManager.getInstance();
    }

    private CipherBase getCipher() {
        if (ObjectUtil.getReferent(cipherRef) == null) {
            cipherRef = new WeakReference<>(CipherFactory.getInstance().getDefaultCipher("AES"));
        }
        return ObjectUtil.getReferent(cipherRef);
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    /**
     * Rewrites each listed string field in place, including language and regip, and returns the
     * same object, so the caller's instance changes too. When decrypt is true the decrypt helper
     * is applied; otherwise the encrypt helper is.
     */
    private UserInfoItem transformItem(final UserInfoItem item, boolean decrypt) {
        String property = item.getAccount();
        item.setAccount(decrypt ? decrypt(property) : encrypt(property));

        property = item.getAddress();
        item.setAddress(decrypt ? decrypt(property) : encrypt(property));

        property = item.getCity();
        item.setCity(decrypt ? decrypt(property) : encrypt(property));

        property = item.getCompanyid();
        item.setCompanyid(decrypt ? decrypt(property) : encrypt(property));

        property = item.getCountry();
        item.setCountry(decrypt ? decrypt(property) : encrypt(property));

        property = item.getDepartmentid();
        item.setDepartmentid(decrypt ? decrypt(property) : encrypt(property));

        property = item.getEmail();
        item.setEmail(decrypt ? decrypt(property) : encrypt(property));

        property = item.getFirstname();
        item.setFirstname(decrypt ? decrypt(property) : encrypt(property));

        property = item.getLanguage();
        item.setLanguage(decrypt ? decrypt(property) : encrypt(property));

        property = item.getLastname();
        item.setLastname(decrypt ? decrypt(property) : encrypt(property));

        property = item.getNickName();
        item.setNickName(decrypt ? decrypt(property) : encrypt(property));

        property = item.getPhonenumber();
        item.setPhonenumber(decrypt ? decrypt(property) : encrypt(property));

        property = item.getPic();
        item.setPic(decrypt ? decrypt(property) : encrypt(property));

        property = item.getPostal();
        item.setPostal(decrypt ? decrypt(property) : encrypt(property));

        property = item.getProvince();
        item.setProvince(decrypt ? decrypt(property) : encrypt(property));

        property = item.getRegip();
        item.setRegip(decrypt ? decrypt(property) : encrypt(property));

        property = item.getRegregion();
        item.setRegregion(decrypt ? decrypt(property) : encrypt(property));

        property = item.getUzone();
        item.setUzone(decrypt ? decrypt(property) : encrypt(property));

        property = item.getRegtime();
        item.setRegtime(decrypt ? decrypt(property) : encrypt(property));

        property = item.getResult();
        item.setResult(decrypt ? decrypt(property) : encrypt(property));

        property = item.getSex();
        item.setSex(decrypt ? decrypt(property) : encrypt(property));

        property = item.getStatus();
        item.setStatus(decrypt ? decrypt(property) : encrypt(property));

        property = item.getUserid();
        item.setUserid(decrypt ? decrypt(property) : encrypt(property));

        return item;
    }

    public void saveUserInfo(final UserInfoItem item, ResultCallback<UserInfoItem> callback) {
        // A null item or a missing database returns without invoking the callback.
        if (item == null) {
            return;
        }
        final DatabaseManager db = getDatabase();
        if (db == null) {
            return;
        }

        // The caller's item is modified in place, and that same object is inserted below.
        final UserInfoItem prepared = decryptItem(item);

        db.submitTask(new DatabaseTask<UserInfoItem>(callback) {
            @Override
            public UserInfoItem runForResult(final DatabaseManager db) {
                // An existing row with this user id is returned as stored. Unlike upsertUserInfo,
                // this method does not update an existing row.
                UserInfoItem old = db.getUserInfoItemDao().queryBuilder().where(UserInfoItemDao.Properties.Userid.eq(prepared.getUserid())).unique();

                if (old == null) {
                    long userId = db.getUserInfoItemDao().insert(prepared);

                    // A negative insert result counts as failure and yields null.
                    if (userId < 0) {
                        return null;
                    }
                    // Queried again so the returned item reflects the stored row.
                    old = db.getUserInfoItemDao().queryBuilder().where(UserInfoItemDao.Properties.Userid.eq(prepared.getUserid())).unique();
                }

                if (old == null) {
                    Logger.error(tag, "load user error");
                    return null;
                }

                return encryptItem(old);
            }

            @Override
            public void forResult(final DatabaseManager db, final UserInfoItem transformed) {
                // Only a non-null item reaches AppPreferences, where the setters below receive its
                // user id, picture, nickname and zone.
                if (transformed == null) {
                    return;
                }

                AppPreferences preferences = AppPreferences.getInstance();
                preferences.setAccountEmail(transformed.getUserid());
                preferences.setHeaderUrl(transformed.getPic());
                preferences.setAccountName(transformed.getNickName());
                preferences.setWpsRegion(transformed.getUzone());
            }
        });
    }


    /**
     * Blocks the calling thread, polling every 100 ms, until a callback clears isLoading. It then
     * returns the converted item, or null when no data arrived. An interrupt during the sleep is
     * swallowed and polling goes on.
     */
    public UserInfoItem fetchUserInfo(String cookies) {
        final AtomicBoolean isLoading = new AtomicBoolean(true);
        // A one-element array lets the anonymous callback pass its result back to this method.
        final UserInfoItem[] result = new UserInfoItem[1];
        // The URL is LOGIN_HOST followed by /p/auth/check. CloudConfig builds the headers from
        // that URL and the cookies.
        String userCountryUrl = String.format("%s%s", LOGIN_HOST, "/p/auth/check");
        OkHttpHelper.newMultipartBuilder()
                .url(userCountryUrl)
                .tag("")
                .setHeaders(CloudConfig.groupHeaders(userCountryUrl, null, cookies))
                .build()
                .enqueue(new JsonCallback<UserInfoData>(new DefaultServiceLocator()) {
                    @Override
                    public void onResponse(UserInfoData userInfoData) {
                        if (userInfoData != null) {
                            result[0] = UserInfoConverter.toUserInfoItem(userInfoData);
                        }
                        isLoading.set(false);
                    }

                    @Override
                    public void onBefore(Call request, int id) {
                        isLoading.set(false);
                    }
                });

        while (isLoading.get()) {
            try {
                Thread.sleep(100);
            } catch (Exception ignore) {
            }
        }

        return result[0];
    }

    public void loadUserInfo(final ResultCallback<UserInfoItem> callback, final String userId) {
        final DatabaseManager db = getDatabase();
        // Unlike the write methods, a missing database is reported by calling back with null.
        if (db == null) {
            callback.onResult(null);
            return;
        }
        db.submitTask(new DatabaseTask<UserInfoItem>(callback) {
            @Override
            public UserInfoItem runForResult(final DatabaseManager db) {
                // The id goes through the same decrypt helper that writes apply to stored items,
                // so it can match the stored userid value.
                UserInfoItem old = db.getUserInfoItemDao().queryBuilder().where(UserInfoItemDao.Properties.Userid.eq(decrypt(userId))).unique();

                if (old != null) {
                    return encryptItem(old);
                }

                return null;
            }
        });
    }

    public void upsertUserInfo(final UserInfoItem userInfoItem, final ResultCallback<UserInfoItem> callback) {
        if (userInfoItem == null) {
            return;
        }
        final DatabaseManager db = getDatabase();
        if (db == null) {
            return;
        }

        final UserInfoItem prepared = decryptItem(userInfoItem);

        db.submitTask(new DatabaseTask<UserInfoItem>(callback) {
            @Override
            public UserInfoItem runForResult(final DatabaseManager db) {
                UserInfoItem old = db.getUserInfoItemDao().queryBuilder().where(UserInfoItemDao.Properties.Userid.eq(prepared.getUserid())).unique();

                if (old == null) {
                    db.getUserInfoItemDao().insert(prepared);
                } else {
                    // Copying the existing row's id makes update overwrite that row instead of
                    // adding a second one for the same user id.
                    prepared.setId(old.getId());
                    db.getUserInfoItemDao().update(prepared);
                }
                // Read back after the write, so the caller receives the row as stored, passed
                // through encryptItem.
                old = db.getUserInfoItemDao().queryBuilder().where(UserInfoItemDao.Properties.Userid.eq(prepared.getUserid())).unique();
                return encryptItem(old);
            }
        });
    }

}
