package cn.norvavio.pdf.share.database.items.account;

import android.net.Uri;

import cn.norvavio.pdf.share.util.UriTypeAdapter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvavio.pdf.database.AccountCloudItemDao;
import com.norvavio.pdf.database.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 云盘账户记录
 */
@Entity
public class AccountCloudItem {

    /**
     * 唯一标识id
     */
    @Id(autoincrement = true)
    private Long taskId;
    /**
     * 云盘类型
     */
    private Integer type;
    /**
     * 账户id
     */
    private String account;
    /**
     * 账户信息
     */
    private String cloudJson;

    public static GoogleSignInAccount toAccount(String data) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriTypeAdapter()).create();
        GoogleSignInAccount account = null;
        try {
            account = gson.fromJson(data, GoogleSignInAccount.class);
        } catch (Exception e) {
        }
        return account;
    }

    public static String toJson(GoogleSignInAccount account) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriTypeAdapter()).create();
        String json = null;
        try {
            json = gson.toJson(account);
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof AccountCloudItem) {
            AccountCloudItem that = (AccountCloudItem) o;
            if (that == this) {
                return true;
            }

            if (that.getType().equals(this.getType()) // 类型是否相同
                    && that.getAccount().equals(this.getAccount())) {
                return true;
            }
        }

        return false;
    }

    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 860977005)
    private transient AccountCloudItemDao myDao;

    @Generated(hash = 1800240270)
    public AccountCloudItem(Long taskId, Integer type, String account, String cloudJson) {
        this.taskId = taskId;
        this.type = type;
        this.account = account;
        this.cloudJson = cloudJson;
    }

    @Generated(hash = 1723943238)
    public AccountCloudItem() {
    }

    public Long getTaskId() {
        return this.taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCloudJson() {
        return this.cloudJson;
    }

    public void setCloudJson(String cloudJson) {
        this.cloudJson = cloudJson;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 216303812)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountCloudItemDao() : null;
    }
}
