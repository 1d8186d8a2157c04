/*
 * Maps UserInfoBean to USER_INFO_BEAN for greenDAO. createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared statement, and readKey and readEntity rebuild one
 * from a cursor row. Four places fix the column order and must change together: the ordinals in
 * Properties, the CREATE TABLE column list, the bind indexes (ordinal plus one) and the cursor
 * reads (offset plus ordinal). The key is the String userId chosen by the app, not an SQLite row
 * id.
 */
package com.syvolio.main.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvolio.main.entity.bean.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_BEAN" (key: userId), in the form greenDAO's generator writes it.
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true marks the primary key. The ordinal is the column position that the
         * cursor and bind code rely on.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Photo = new Property(1, String.class, "photo", false, "PHOTO");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        /**
         * int properties map to INTEGER NOT NULL columns, so these columns never hold NULL.
         */
        public final static Property Male = new Property(4, int.class, "male", false, "MALE");
        public final static Property MemberStatus = new Property(5, int.class, "memberStatus", false, "MEMBER_STATUS");
        public final static Property MemberEndTime = new Property(6, String.class, "memberEndTime", false, "MEMBER_END_TIME");
        public final static Property VStatus = new Property(7, int.class, "vStatus", false, "V_STATUS");
        public final static Property Amount = new Property(8, String.class, "amount", false, "AMOUNT");
        public final static Property EndTime = new Property(9, String.class, "endTime", false, "END_TIME");
        public final static Property State = new Property(10, int.class, "state", false, "STATE");
    }


    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is, even if its columns differ from
        // the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields become nullable TEXT and int fields INTEGER NOT NULL. A null userId leaves
        // index 1 unbound, so the NOT NULL primary key makes that insert fail.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"PHOTO\" TEXT ," + // 1: photo
                "\"NICKNAME\" TEXT ," + // 2: nickname
                "\"MOBILE\" TEXT ," + // 3: mobile
                "\"MALE\" INTEGER NOT NULL ," + // 4: male
                "\"MEMBER_STATUS\" INTEGER NOT NULL ," + // 5: memberStatus
                "\"MEMBER_END_TIME\" TEXT ," + // 6: memberEndTime
                "\"V_STATUS\" INTEGER NOT NULL ," + // 7: vStatus
                "\"AMOUNT\" TEXT ," + // 8: amount
                "\"END_TIME\" TEXT ," + // 9: endTime
                "\"STATE\" INTEGER NOT NULL );"); // 10: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Statements are reused, and a null field skips its bind. Without this clear, the previous
        // entity's value at that index would be written; after it, a skipped index is SQL NULL.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indexes start at one, so each index is ordinal plus one. For example, userId
            // (ordinal 0) binds at 1 and state (ordinal 10) at 11.
            stmt.bindString(1, userId);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(2, photo);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        // Primitive ints cannot be null, so they are bound with bindLong every time, widened to
        // long, with no check.
        stmt.bindLong(5, entity.getMale());
        stmt.bindLong(6, entity.getMemberStatus());

        String memberEndTime = entity.getMemberEndTime();
        if (memberEndTime != null) {
            stmt.bindString(7, memberEndTime);
        }
        stmt.bindLong(8, entity.getvStatus());

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(9, amount);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }
        stmt.bindLong(11, entity.getState());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type. The two
     * bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(2, photo);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getMale());
        stmt.bindLong(6, entity.getMemberStatus());

        String memberEndTime = entity.getMemberEndTime();
        if (memberEndTime != null) {
            stmt.bindString(7, memberEndTime);
        }
        stmt.bindLong(8, entity.getvStatus());

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(9, amount);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }
        stmt.bindLong(11, entity.getState());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so it can be read from a joined
        // query whose columns start later. The key sits at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Argument order must match both the UserInfoBean constructor and the column ordinals.
        // TEXT NULL becomes a Java null, and NOT NULL integers use getInt directly. With offset 3,
        // nickname (ordinal 2) is read from column 5.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getInt(offset + 10)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Fills an existing instance in place, using the same offset arithmetic as the constructor
        // form above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhoto(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMale(cursor.getInt(offset + 4));
        entity.setMemberStatus(cursor.getInt(offset + 5));
        entity.setMemberEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setvStatus(cursor.getInt(offset + 7));
        entity.setAmount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
     }

    @Override
    protected final String updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // The key is set by the app, so the rowId SQLite assigns is ignored and the entity keeps
        // its userId.
        return entity.getUserId();
    }

    @Override
    public String getKey(UserInfoBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null argument.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to issue UPDATE statements for this entity.
        return true;
    }

}
