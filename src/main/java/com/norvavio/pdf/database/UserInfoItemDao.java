/*
 * Moves user records between table_user_info and UserInfoItem objects. Apart from the INTEGER
 * primary key, all 23 other columns are TEXT and every field is optional. bindValues binds each
 * non-null field to its index and leaves the rest NULL. Reading builds an empty UserInfoItem and
 * fills it through the setter form of readEntity, so both read paths share one column mapping. The
 * DAO keeps no session reference, and no query or relation is defined here.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of UserInfoItem to table_user_info.
 * Each Property ordinal is the cursor offset, and the statement bind index is ordinal + 1.
 */
public class UserInfoItemDao extends AbstractDao<UserInfoItem, Long> {

    public static final String TABLENAME = "table_user_info";

    public static class Properties {
        /**
         * Key property, so the field name id differs from the column "_id"; it sits at offset+0
         * and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "account");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        public final static Property City = new Property(3, String.class, "city", false, "city");
        /**
         * Each ordinal must equal its column's position in createTable, bindValues and readEntity;
         * adding a column in the middle means renumbering every later ordinal, bind index and
         * offset.
         */
        public final static Property Companyid = new Property(4, String.class, "companyid", false, "companyid");
        public final static Property Country = new Property(5, String.class, "country", false, "country");
        public final static Property Departmentid = new Property(6, String.class, "departmentid", false, "departmentid");
        public final static Property Email = new Property(7, String.class, "email", false, "email");
        public final static Property Firstname = new Property(8, String.class, "firstname", false, "firstname");
        public final static Property Language = new Property(9, String.class, "language", false, "language");
        public final static Property Lastname = new Property(10, String.class, "lastname", false, "lastname");
        /**
         * Like the key, this field name differs from its column: nickName is stored in "nickname".
         */
        public final static Property NickName = new Property(11, String.class, "nickName", false, "nickname");
        public final static Property Phonenumber = new Property(12, String.class, "phonenumber", false, "phonenumber");
        public final static Property Pic = new Property(13, String.class, "pic", false, "pic");
        public final static Property Postal = new Property(14, String.class, "postal", false, "postal");
        public final static Property Province = new Property(15, String.class, "province", false, "province");
        public final static Property Regip = new Property(16, String.class, "regip", false, "regip");
        public final static Property Regregion = new Property(17, String.class, "regregion", false, "regregion");
        public final static Property Uzone = new Property(18, String.class, "uzone", false, "uzone");
        /**
         * Stored as TEXT like every non-key column, so SQL comparisons and ORDER BY on it follow
         * string order, in which "9" sorts after "10".
         */
        public final static Property Regtime = new Property(19, String.class, "regtime", false, "regtime");
        public final static Property Result = new Property(20, String.class, "result", false, "result");
        public final static Property Sex = new Property(21, String.class, "sex", false, "sex");
        public final static Property Status = new Property(22, String.class, "status", false, "status");
        public final static Property Userid = new Property(23, String.class, "userid", false, "userid");
    }

    public UserInfoItemDao(DaoConfig config) {
        super(config);
    }

    public UserInfoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here matches the ordinals in Properties; with ifNotExists true an
        // existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"table_user_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"account\" TEXT ," + // 1: account
                "\"address\" TEXT ," + // 2: address
                "\"city\" TEXT ," + // 3: city
                "\"companyid\" TEXT ," + // 4: companyid
                "\"country\" TEXT ," + // 5: country
                "\"departmentid\" TEXT ," + // 6: departmentid
                "\"email\" TEXT ," + // 7: email
                "\"firstname\" TEXT ," + // 8: firstname
                "\"language\" TEXT ," + // 9: language
                "\"lastname\" TEXT ," + // 10: lastname
                "\"nickname\" TEXT ," + // 11: nickName
                "\"phonenumber\" TEXT ," + // 12: phonenumber
                "\"pic\" TEXT ," + // 13: pic
                "\"postal\" TEXT ," + // 14: postal
                "\"province\" TEXT ," + // 15: province
                "\"regip\" TEXT ," + // 16: regip
                "\"regregion\" TEXT ," + // 17: regregion
                "\"uzone\" TEXT ," + // 18: uzone
                "\"regtime\" TEXT ," + // 19: regtime
                "\"result\" TEXT ," + // 20: result
                "\"sex\" TEXT ," + // 21: sex
                "\"status\" TEXT ," + // 22: status
                "\"userid\" TEXT);"); // 23: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored user row; nothing here keeps a copy.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_user_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(UserInfoItem entity) {
        // Null-safe for a null entity, while hasKey below needs a non-null one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserInfoItem entity) {
        // True once the entity has been inserted or loaded, because updateKeyAfterInsert and
        // readEntity both set the id.
        return entity.getId() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoItem entity) {
        // Statements are reused, so the previous record's values are cleared first; every null
        // field below then stays unbound and becomes NULL instead of the last user's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value on insert.
            stmt.bindLong(1, id);
        }
        String account = entity.getAccount();
        if (account != null) {
            // account has ordinal 1, hence bind index 2.
            stmt.bindString(2, account);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
        String companyid = entity.getCompanyid();
        if (companyid != null) {
            stmt.bindString(5, companyid);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
        String departmentid = entity.getDepartmentid();
        if (departmentid != null) {
            stmt.bindString(7, departmentid);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(9, firstname);
        }
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(11, lastname);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            // nickName has ordinal 11, hence bind index 12.
            stmt.bindString(12, nickName);
        }
        String phonenumber = entity.getPhonenumber();
        if (phonenumber != null) {
            stmt.bindString(13, phonenumber);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(14, pic);
        }
        String postal = entity.getPostal();
        if (postal != null) {
            stmt.bindString(15, postal);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(16, province);
        }
        String regip = entity.getRegip();
        if (regip != null) {
            stmt.bindString(17, regip);
        }
        String regregion = entity.getRegregion();
        if (regregion != null) {
            stmt.bindString(18, regregion);
        }
        String uzone = entity.getUzone();
        if (uzone != null) {
            stmt.bindString(19, uzone);
        }
        String regtime = entity.getRegtime();
        if (regtime != null) {
            // regtime has ordinal 19, hence bind index 20.
            stmt.bindString(20, regtime);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(21, result);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(22, sex);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(23, status);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            // userid is the last parameter, at index 24, matching ordinal 23.
            stmt.bindString(24, userid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL; the key is the first column of this entity's slice of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoItem readEntity(Cursor cursor, int offset) {
        // Starts from an empty object and fills it through the setter overload, so the column
        // mapping exists only once in this class.
        UserInfoItem entity = new UserInfoItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoItem entity, int offset) {
        // Offsets are relative, so the same code reads this entity from any position inside a
        // wider joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each TEXT column reads back as null when NULL, so an empty string and a missing value
        // stay distinct.
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepartmentid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFirstname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLanguage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // nickname is read from offset+11, matching its ordinal.
        entity.setNickName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhonenumber(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPostal(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProvince(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRegip(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRegregion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUzone(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRegtime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setResult(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSex(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // The last column, at offset+23; the row slice for this entity is 24 columns wide.
        entity.setUserid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoItem entity, long rowId) {
        // The AUTOINCREMENT _id is the rowid, so copying it gives the entity the key that later
        // updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }
}
