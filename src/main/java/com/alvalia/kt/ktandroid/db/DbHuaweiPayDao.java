/*
 * Maps DbHuaweiPay objects to rows of the DB_HUAWEI_PAY table through greenDAO, using a Long row
 * id as the key. Properties lists the thirteen columns in one fixed order. createTable shares that
 * order, and so do bindValues (statement position is ordinal plus one) and readEntity (cursor
 * offset plus ordinal), so a column that is added or moved must be changed in all of them
 * together. createTable and dropTable are static and run against a Database directly. AbstractDao
 * calls the instance methods during insert, update, load and refresh.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.db.huawei.DbHuaweiPay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DB_HUAWEI_PAY".
*/
public class DbHuaweiPayDao extends AbstractDao<DbHuaweiPay, Long> {

    /**
     * Matches the quoted table name in the SQL below; the two must change together.
     */
    public static final String TABLENAME = "DB_HUAWEI_PAY";

    /**
     * Properties of entity DbHuaweiPay.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to column _id and flagged by true. As an example of
         * the ordering, ORDER_ID has ordinal 10, so it is bound at position 11 and read from
         * cursor offset plus 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property RechargeId = new Property(2, Long.class, "rechargeId", false, "RECHARGE_ID");
        public final static Property PurchaseToken = new Property(3, String.class, "purchaseToken", false, "PURCHASE_TOKEN");
        /**
         * AUTO_RENEWING, PRICE_TYPE, ORDER_STATUS and ACCOUNT_FLAG are primitive ints, so they
         * always have a value and are stored in NOT NULL INTEGER columns.
         */
        public final static Property AutoRenewing = new Property(4, int.class, "autoRenewing", false, "AUTO_RENEWING");
        public final static Property PriceType = new Property(5, int.class, "priceType", false, "PRICE_TYPE");
        public final static Property ProductId = new Property(6, String.class, "productId", false, "PRODUCT_ID");
        public final static Property OrderStatus = new Property(7, int.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property AccountFlag = new Property(8, int.class, "accountFlag", false, "ACCOUNT_FLAG");
        /**
         * The last four properties map to nullable columns: a null here is stored as SQL NULL and
         * read back as null.
         */
        public final static Property InAppPurchaseData = new Property(9, String.class, "inAppPurchaseData", false, "IN_APP_PURCHASE_DATA");
        public final static Property OrderId = new Property(10, String.class, "orderId", false, "ORDER_ID");
        public final static Property SubscriptionId = new Property(11, String.class, "subscriptionId", false, "SUBSCRIPTION_ID");
        public final static Property CreateTime = new Property(12, Long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form so that the DAO
     * joins that session.
     */
    public DbHuaweiPayDao(DaoConfig config) {
        super(config);
    }
    
    public DbHuaweiPayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table changes nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id above every id used before, so ids of
        // deleted rows are not handed out again. Columns 1 to 8 are NOT NULL, while columns 9 to
        // 12 accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_HUAWEI_PAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"RECHARGE_ID\" INTEGER NOT NULL ," + // 2: rechargeId
                "\"PURCHASE_TOKEN\" TEXT NOT NULL ," + // 3: purchaseToken
                "\"AUTO_RENEWING\" INTEGER NOT NULL ," + // 4: autoRenewing
                "\"PRICE_TYPE\" INTEGER NOT NULL ," + // 5: priceType
                "\"PRODUCT_ID\" TEXT NOT NULL ," + // 6: productId
                "\"ORDER_STATUS\" INTEGER NOT NULL ," + // 7: orderStatus
                "\"ACCOUNT_FLAG\" INTEGER NOT NULL ," + // 8: accountFlag
                "\"IN_APP_PURCHASE_DATA\" TEXT," + // 9: inAppPurchaseData
                "\"ORDER_ID\" TEXT," + // 10: orderId
                "\"SUBSCRIPTION_ID\" TEXT," + // 11: subscriptionId
                "\"CREATE_TIME\" INTEGER);"); // 12: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all its rows; ifExists adds IF EXISTS so a missing table is not
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_HUAWEI_PAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbHuaweiPay entity) {
        // Clearing first matters because greenDAO reuses compiled statements. Without it, an
        // optional field skipped below would keep the value bound for the previous entity instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, which is NULL, and SQLite then assigns the row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getRechargeId());
        // purchaseToken and productId are bound with no null check into NOT NULL columns, so
        // callers must set both before insert or update. Android's statement bindString rejects
        // null with IllegalArgumentException.
        stmt.bindString(4, entity.getPurchaseToken());
        stmt.bindLong(5, entity.getAutoRenewing());
        stmt.bindLong(6, entity.getPriceType());
        stmt.bindString(7, entity.getProductId());
        stmt.bindLong(8, entity.getOrderStatus());
        stmt.bindLong(9, entity.getAccountFlag());
 
        String inAppPurchaseData = entity.getInAppPurchaseData();
        if (inAppPurchaseData != null) {
            stmt.bindString(10, inAppPurchaseData);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(11, orderId);
        }
 
        String subscriptionId = entity.getSubscriptionId();
        if (subscriptionId != null) {
            stmt.bindString(12, subscriptionId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on a raw SQLiteStatement; the two must
     * stay identical or rows written by the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbHuaweiPay entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getRechargeId());
        stmt.bindString(4, entity.getPurchaseToken());
        stmt.bindLong(5, entity.getAutoRenewing());
        stmt.bindLong(6, entity.getPriceType());
        stmt.bindString(7, entity.getProductId());
        stmt.bindLong(8, entity.getOrderStatus());
        stmt.bindLong(9, entity.getAccountFlag());
 
        String inAppPurchaseData = entity.getInAppPurchaseData();
        if (inAppPurchaseData != null) {
            stmt.bindString(10, inAppPurchaseData);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(11, orderId);
        }
 
        String subscriptionId = entity.getSubscriptionId();
        if (subscriptionId != null) {
            stmt.bindString(12, subscriptionId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be above 0 when
        // other columns come first; the key sits in the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHuaweiPay readEntity(Cursor cursor, int offset) {
        // Required columns are read directly. Nullable ones are checked with isNull first, so that
        // SQL NULL becomes null instead of a number such as 0.
        DbHuaweiPay entity = new DbHuaweiPay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // rechargeId
            cursor.getString(offset + 3), // purchaseToken
            cursor.getInt(offset + 4), // autoRenewing
            cursor.getInt(offset + 5), // priceType
            cursor.getString(offset + 6), // productId
            cursor.getInt(offset + 7), // orderStatus
            cursor.getInt(offset + 8), // accountFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // inAppPurchaseData
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orderId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // subscriptionId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHuaweiPay entity, int offset) {
        // Fills an existing instance in place, as used when refreshing an entity the caller or the
        // identity cache already holds; the column handling matches the constructing form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setRechargeId(cursor.getLong(offset + 2));
        entity.setPurchaseToken(cursor.getString(offset + 3));
        entity.setAutoRenewing(cursor.getInt(offset + 4));
        entity.setPriceType(cursor.getInt(offset + 5));
        entity.setProductId(cursor.getString(offset + 6));
        entity.setOrderStatus(cursor.getInt(offset + 7));
        entity.setAccountFlag(cursor.getInt(offset + 8));
        entity.setInAppPurchaseData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrderId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubscriptionId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbHuaweiPay entity, long rowId) {
        // Writes the row id SQLite chose back into the entity and returns it as the key. For
        // example, inserting with id null into a table whose highest id ever used is 41 gives
        // rowId 42, so the entity's id becomes 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHuaweiPay entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbHuaweiPay entity) {
        // Unlike getKey this dereferences entity, so the argument must not be null. greenDAO's
        // save() uses it to choose update when an id is set and insert when it is not.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO the entity objects may be changed, so generated row ids can be
        // written back into them after insert.
        return true;
    }
    
}
