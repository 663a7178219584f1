/*
 * Maps Material objects to rows of the MATERIAL SQLite table for greenDAO, keyed by a nullable
 * Long id. The Properties ordinals, the column order in createTable, the 1-based parameters in
 * both bindValues methods and the cursor offsets in readKey and both readEntity methods all
 * describe the same 32-column layout, so a column can only be added, removed or moved if every one
 * of them changes together. When writing, the greenDAO base class fills statements through
 * bindValues and, after an insert, copies the new row id back into the object with
 * updateKeyAfterInsert. When reading, it builds or refills objects with readEntity and reads bare
 * keys with readKey. Booleans are stored as 1 or 0 integers, and a null field becomes SQL NULL.
 */
package com.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.lzd.puzzle.bean.Material;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type parameter is the key type: the id field in column _id, the only property flagged
 * as primary key in Properties.
 */
public class MaterialDao extends AbstractDao<Material, Long> {

    /**
     * createTable and dropTable spell the table name out literally rather than reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "MATERIAL";

    /**
     * Property descriptors for greenDAO query conditions. Each gives its ordinal, Java type, field
     * name, primary-key flag and column name, and the ordinal equals the column's position in
     * createTable and its cursor offset in readEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 means this column is bound at parameter 1 and read at offset + 0. Each later
         * property follows the same rule: bound at ordinal plus one, read at offset plus ordinal.
         */
        public static final Property AdId = new Property(0, String.class, "adId", false, "AD_ID");
        public static final Property AdQzoneMessage = new Property(1, String.class, "adQzoneMessage", false, "AD_QZONE_MESSAGE");
        public static final Property AdRenrenMessage = new Property(2, String.class, "adRenrenMessage", false, "AD_RENREN_MESSAGE");
        public static final Property AdSinaMessage = new Property(3, String.class, "adSinaMessage", false, "AD_SINA_MESSAGE");
        public static final Property AdTencentMessage = new Property(4, String.class, "adTencentMessage", false, "AD_TENCENT_MESSAGE");
        public static final Property AdValidTime = new Property(5, String.class, "adValidTime", false, "AD_VALID_TIME");
        public static final Property CategoryId = new Property(6, String.class, "categoryId", false, "CATEGORY_ID");
        public static final Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public static final Property DownloadedTime = new Property(8, String.class, "downloadedTime", false, "DOWNLOADED_TIME");
        /**
         * Boolean properties like this one sit in INTEGER columns as 1 or 0 and become Boolean
         * again on reading by testing for non-zero.
         */
        public static final Property HasAd = new Property(9, Boolean.class, "hasAd", false, "HAS_AD");
        /**
         * The key sits at ordinal 10, in the middle of the layout rather than first, so readKey
         * reads offset + 10 and the id binds at parameter 11. Its column is named _id, not ID.
         */
        public static final Property Id = new Property(10, Long.class, "id", true, "_id");
        public static final Property IsAd = new Property(11, Boolean.class, "isAd", false, "IS_AD");
        public static final Property IsHot = new Property(12, Boolean.class, "isHot", false, "IS_HOT");
        public static final Property IsLock = new Property(13, Boolean.class, "isLock", false, "IS_LOCK");
        public static final Property IsNew = new Property(14, Boolean.class, "isNew", false, "IS_NEW");
        public static final Property IsOnline = new Property(15, Boolean.class, "isOnline", false, "IS_ONLINE");
        public static final Property MaterialEnname = new Property(16, String.class, "materialEnname", false, "MATERIAL_ENNAME");
        /**
         * Despite the HasPreview name this is an Integer, not a Boolean, so it is bound and read
         * as a plain number with no 1 or 0 conversion.
         */
        public static final Property MaterialHasPreview = new Property(17, Integer.class, "materialHasPreview", false, "MATERIAL_HAS_PREVIEW");
        public static final Property MaterialId = new Property(18, String.class, "materialId", false, "MATERIAL_ID");
        public static final Property MaterialName = new Property(19, String.class, "materialName", false, "MATERIAL_NAME");
        public static final Property MaterialPath = new Property(20, String.class, "materialPath", false, "MATERIAL_PATH");
        public static final Property MaterialPreviewUrl = new Property(21, String.class, "materialPreviewUrl", false, "MATERIAL_PREVIEW_URL");
        public static final Property MaterialThumbnailPath = new Property(22, String.class, "materialThumbnailPath", false, "MATERIAL_THUMBNAIL_PATH");
        public static final Property MaterialThumbnailUrl = new Property(23, String.class, "materialThumbnailUrl", false, "MATERIAL_THUMBNAIL_URL");
        public static final Property MaterialUrl = new Property(24, String.class, "materialUrl", false, "MATERIAL_URL");
        public static final Property MaterialVersion = new Property(25, String.class, "materialVersion", false, "MATERIAL_VERSION");
        public static final Property PhotoAmount = new Property(26, Integer.class, "photoAmount", false, "PHOTO_AMOUNT");
        public static final Property StatisticsId = new Property(27, String.class, "statisticsId", false, "STATISTICS_ID");
        public static final Property SubjectId = new Property(28, String.class, "subjectId", false, "SUBJECT_ID");
        public static final Property Type = new Property(29, Integer.class, "type", false, "TYPE");
        public static final Property Version = new Property(30, Integer.class, "version", false, "VERSION");
        /**
         * vip at ordinal 31 is the last of 32 properties, matching the 32 columns created below
         * and the 32 parameters bound in bindValues.
         */
        public static final Property Vip = new Property(31, Integer.class, "vip", false, "VIP");
    };


    /**
     * Passes only the table configuration to the base class, with no DaoSession attached.
     */
    public MaterialDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the owning DaoSession to the base class, tying this DAO to that session.
     */
    public MaterialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MATERIAL" (...),
        // which does nothing when the table already exists; with false, a second call fails
        // because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, 0 to 31. Declaring _id as INTEGER PRIMARY KEY makes
        // it an alias of SQLite's row id, so an insert with a NULL id gets a fresh number from
        // SQLite. No column has NOT NULL or a default, so any column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL\" (" +
                "\"AD_ID\" TEXT," + // 0: adId
                "\"AD_QZONE_MESSAGE\" TEXT," + // 1: adQzoneMessage
                "\"AD_RENREN_MESSAGE\" TEXT," + // 2: adRenrenMessage
                "\"AD_SINA_MESSAGE\" TEXT," + // 3: adSinaMessage
                "\"AD_TENCENT_MESSAGE\" TEXT," + // 4: adTencentMessage
                "\"AD_VALID_TIME\" TEXT," + // 5: adValidTime
                "\"CATEGORY_ID\" TEXT," + // 6: categoryId
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"DOWNLOADED_TIME\" TEXT," + // 8: downloadedTime
                "\"HAS_AD\" INTEGER," + // 9: hasAd
                "\"_id\" INTEGER PRIMARY KEY ," + // 10: id
                "\"IS_AD\" INTEGER," + // 11: isAd
                "\"IS_HOT\" INTEGER," + // 12: isHot
                "\"IS_LOCK\" INTEGER," + // 13: isLock
                "\"IS_NEW\" INTEGER," + // 14: isNew
                "\"IS_ONLINE\" INTEGER," + // 15: isOnline
                "\"MATERIAL_ENNAME\" TEXT," + // 16: materialEnname
                "\"MATERIAL_HAS_PREVIEW\" INTEGER," + // 17: materialHasPreview
                "\"MATERIAL_ID\" TEXT," + // 18: materialId
                "\"MATERIAL_NAME\" TEXT," + // 19: materialName
                "\"MATERIAL_PATH\" TEXT," + // 20: materialPath
                "\"MATERIAL_PREVIEW_URL\" TEXT," + // 21: materialPreviewUrl
                "\"MATERIAL_THUMBNAIL_PATH\" TEXT," + // 22: materialThumbnailPath
                "\"MATERIAL_THUMBNAIL_URL\" TEXT," + // 23: materialThumbnailUrl
                "\"MATERIAL_URL\" TEXT," + // 24: materialUrl
                "\"MATERIAL_VERSION\" TEXT," + // 25: materialVersion
                "\"PHOTO_AMOUNT\" INTEGER," + // 26: photoAmount
                "\"STATISTICS_ID\" TEXT," + // 27: statisticsId
                "\"SUBJECT_ID\" TEXT," + // 28: subjectId
                "\"TYPE\" INTEGER," + // 29: type
                "\"VERSION\" INTEGER," + // 30: version
                "\"VIP\" INTEGER);"); // 31: vip
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; with true, it does
        // nothing. Either way all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into a prepared statement through greenDAO's Database wrapper.
     * This overload and the SQLiteStatement one below must bind identically, so the two must stay
     * in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Material entity) {
        // Null fields are skipped below, so clearing first makes each of them go in as NULL rather
        // than keep a value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();

        // Parameter indexes are 1-based, so each field binds at its Properties ordinal plus one:
        // adId (ordinal 0) goes to parameter 1, and vip (ordinal 31) goes to parameter 32.
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(1, adId);
        }

        String adQzoneMessage = entity.getAdQzoneMessage();
        if (adQzoneMessage != null) {
            stmt.bindString(2, adQzoneMessage);
        }

        String adRenrenMessage = entity.getAdRenrenMessage();
        if (adRenrenMessage != null) {
            stmt.bindString(3, adRenrenMessage);
        }

        String adSinaMessage = entity.getAdSinaMessage();
        if (adSinaMessage != null) {
            stmt.bindString(4, adSinaMessage);
        }

        String adTencentMessage = entity.getAdTencentMessage();
        if (adTencentMessage != null) {
            stmt.bindString(5, adTencentMessage);
        }

        String adValidTime = entity.getAdValidTime();
        if (adValidTime != null) {
            stmt.bindString(6, adValidTime);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(7, categoryId);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }

        String downloadedTime = entity.getDownloadedTime();
        if (downloadedTime != null) {
            stmt.bindString(9, downloadedTime);
        }

        // hasAd = true binds 1 and false binds 0. readEntity reverses this by testing for
        // non-zero, so a stored 1, or any other non-zero value, comes back as true.
        Boolean hasAd = entity.getHasAd();
        if (hasAd != null) {
            stmt.bindLong(10, hasAd ? 1L: 0L);
        }

        // A null id is left unbound, which is NULL, so SQLite picks the row id on insert and
        // updateKeyAfterInsert then writes it back into the entity. A non-null id is written as
        // given, so inserting an id that already exists runs into the primary key constraint.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(11, id);
        }

        Boolean isAd = entity.getIsAd();
        if (isAd != null) {
            stmt.bindLong(12, isAd ? 1L: 0L);
        }

        Boolean isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindLong(13, isHot ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }

        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(15, isNew ? 1L: 0L);
        }

        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(16, isOnline ? 1L: 0L);
        }

        String materialEnname = entity.getMaterialEnname();
        if (materialEnname != null) {
            stmt.bindString(17, materialEnname);
        }

        // Integer fields unbox to int and widen to long for bindLong, with no 1 or 0 mapping
        // applied; a null Integer is skipped here and stays NULL.
        Integer materialHasPreview = entity.getMaterialHasPreview();
        if (materialHasPreview != null) {
            stmt.bindLong(18, materialHasPreview);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(19, materialId);
        }

        String materialName = entity.getMaterialName();
        if (materialName != null) {
            stmt.bindString(20, materialName);
        }

        String materialPath = entity.getMaterialPath();
        if (materialPath != null) {
            stmt.bindString(21, materialPath);
        }

        String materialPreviewUrl = entity.getMaterialPreviewUrl();
        if (materialPreviewUrl != null) {
            stmt.bindString(22, materialPreviewUrl);
        }

        String materialThumbnailPath = entity.getMaterialThumbnailPath();
        if (materialThumbnailPath != null) {
            stmt.bindString(23, materialThumbnailPath);
        }

        String materialThumbnailUrl = entity.getMaterialThumbnailUrl();
        if (materialThumbnailUrl != null) {
            stmt.bindString(24, materialThumbnailUrl);
        }

        String materialUrl = entity.getMaterialUrl();
        if (materialUrl != null) {
            stmt.bindString(25, materialUrl);
        }

        String materialVersion = entity.getMaterialVersion();
        if (materialVersion != null) {
            stmt.bindString(26, materialVersion);
        }

        Integer photoAmount = entity.getPhotoAmount();
        if (photoAmount != null) {
            stmt.bindLong(27, photoAmount);
        }

        String statisticsId = entity.getStatisticsId();
        if (statisticsId != null) {
            stmt.bindString(28, statisticsId);
        }

        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(29, subjectId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(30, type);
        }

        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(31, version);
        }

        // Parameter 32 is the last, so a statement used with this method needs exactly 32
        // placeholders, in the same column order as createTable.
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(32, vip);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, written directly against Android's
     * SQLiteStatement. A change to either body must be repeated in the other, field for field and
     * index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Material entity) {
        stmt.clearBindings();

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(1, adId);
        }

        String adQzoneMessage = entity.getAdQzoneMessage();
        if (adQzoneMessage != null) {
            stmt.bindString(2, adQzoneMessage);
        }

        String adRenrenMessage = entity.getAdRenrenMessage();
        if (adRenrenMessage != null) {
            stmt.bindString(3, adRenrenMessage);
        }

        String adSinaMessage = entity.getAdSinaMessage();
        if (adSinaMessage != null) {
            stmt.bindString(4, adSinaMessage);
        }

        String adTencentMessage = entity.getAdTencentMessage();
        if (adTencentMessage != null) {
            stmt.bindString(5, adTencentMessage);
        }

        String adValidTime = entity.getAdValidTime();
        if (adValidTime != null) {
            stmt.bindString(6, adValidTime);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(7, categoryId);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }

        String downloadedTime = entity.getDownloadedTime();
        if (downloadedTime != null) {
            stmt.bindString(9, downloadedTime);
        }

        // As in the other overload, true binds 1 and false binds 0, so rows written through either
        // path read back the same way.
        Boolean hasAd = entity.getHasAd();
        if (hasAd != null) {
            stmt.bindLong(10, hasAd ? 1L: 0L);
        }

        // The id again goes to parameter 11 because its ordinal is 10; a null id is left as NULL
        // so that SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(11, id);
        }

        Boolean isAd = entity.getIsAd();
        if (isAd != null) {
            stmt.bindLong(12, isAd ? 1L: 0L);
        }

        Boolean isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindLong(13, isHot ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }

        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(15, isNew ? 1L: 0L);
        }

        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(16, isOnline ? 1L: 0L);
        }

        String materialEnname = entity.getMaterialEnname();
        if (materialEnname != null) {
            stmt.bindString(17, materialEnname);
        }

        Integer materialHasPreview = entity.getMaterialHasPreview();
        if (materialHasPreview != null) {
            stmt.bindLong(18, materialHasPreview);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(19, materialId);
        }

        String materialName = entity.getMaterialName();
        if (materialName != null) {
            stmt.bindString(20, materialName);
        }

        String materialPath = entity.getMaterialPath();
        if (materialPath != null) {
            stmt.bindString(21, materialPath);
        }

        String materialPreviewUrl = entity.getMaterialPreviewUrl();
        if (materialPreviewUrl != null) {
            stmt.bindString(22, materialPreviewUrl);
        }

        String materialThumbnailPath = entity.getMaterialThumbnailPath();
        if (materialThumbnailPath != null) {
            stmt.bindString(23, materialThumbnailPath);
        }

        String materialThumbnailUrl = entity.getMaterialThumbnailUrl();
        if (materialThumbnailUrl != null) {
            stmt.bindString(24, materialThumbnailUrl);
        }

        String materialUrl = entity.getMaterialUrl();
        if (materialUrl != null) {
            stmt.bindString(25, materialUrl);
        }

        String materialVersion = entity.getMaterialVersion();
        if (materialVersion != null) {
            stmt.bindString(26, materialVersion);
        }

        Integer photoAmount = entity.getPhotoAmount();
        if (photoAmount != null) {
            stmt.bindLong(27, photoAmount);
        }

        String statisticsId = entity.getStatisticsId();
        if (statisticsId != null) {
            stmt.bindString(28, statisticsId);
        }

        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(29, subjectId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(30, type);
        }

        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(31, version);
        }

        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(32, vip);
        }
    }

    /**
     * Reads only the primary key from the row whose columns start at offset, without building a
     * Material.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at ordinal 10, so with offset 0 it is cursor column 10, and with offset 5
        // (this table's columns following five others in a join) it is column 15. A NULL key
        // returns null rather than 0.
        return cursor.isNull(offset + 10) ? null: cursor.getLong(offset + 10);
    }

    /**
     * Builds a new Material from one cursor row through its 32-argument constructor, whose
     * parameter order must match the ordinals exactly. Many neighbouring arguments are Strings, so
     * a wrong order would still compile but would swap values.
     */
    @Override
    public Material readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the Cursor getters return primitives;
        // without the check a NULL integer would come back as 0 or false instead of null. Boolean
        // columns are read with getShort and compared with 0, so 1 gives true and 0 gives false.
        Material entity = new Material(
                cursor.isNull(offset + 0) ? null: cursor.getString(offset + 0), // adId
                cursor.isNull(offset + 1) ? null: cursor.getString(offset + 1), // adQzoneMessage
                cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2), // adRenrenMessage
                cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3), // adSinaMessage
                cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4), // adTencentMessage
                cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5), // adValidTime
                cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6), // categoryId
                cursor.isNull(offset + 7) ? null: cursor.getString(offset + 7), // description
                cursor.isNull(offset + 8) ? null: cursor.getString(offset + 8), // downloadedTime
                cursor.isNull(offset + 9) ? null: cursor.getShort(offset + 9) != 0, // hasAd
                cursor.isNull(offset + 10) ? null: cursor.getLong(offset + 10), // id
                cursor.isNull(offset + 11) ? null: cursor.getShort(offset + 11) != 0, // isAd
                cursor.isNull(offset + 12) ? null: cursor.getShort(offset + 12) != 0, // isHot
                cursor.isNull(offset + 13) ? null: cursor.getShort(offset + 13) != 0, // isLock
                cursor.isNull(offset + 14) ? null: cursor.getShort(offset + 14) != 0, // isNew
                cursor.isNull(offset + 15) ? null: cursor.getShort(offset + 15) != 0, // isOnline
                cursor.isNull(offset + 16) ? null: cursor.getString(offset + 16), // materialEnname
                cursor.isNull(offset + 17) ? null: cursor.getInt(offset + 17), // materialHasPreview
                cursor.isNull(offset + 18) ? null: cursor.getString(offset + 18), // materialId
                cursor.isNull(offset + 19) ? null: cursor.getString(offset + 19), // materialName
                cursor.isNull(offset + 20) ? null: cursor.getString(offset + 20), // materialPath
                cursor.isNull(offset + 21) ? null: cursor.getString(offset + 21), // materialPreviewUrl
                cursor.isNull(offset + 22) ? null: cursor.getString(offset + 22), // materialThumbnailPath
                cursor.isNull(offset + 23) ? null: cursor.getString(offset + 23), // materialThumbnailUrl
                cursor.isNull(offset + 24) ? null: cursor.getString(offset + 24), // materialUrl
                cursor.isNull(offset + 25) ? null: cursor.getString(offset + 25), // materialVersion
                cursor.isNull(offset + 26) ? null: cursor.getInt(offset + 26), // photoAmount
                cursor.isNull(offset + 27) ? null: cursor.getString(offset + 27), // statisticsId
                cursor.isNull(offset + 28) ? null: cursor.getString(offset + 28), // subjectId
                cursor.isNull(offset + 29) ? null: cursor.getInt(offset + 29), // type
                cursor.isNull(offset + 30) ? null: cursor.getInt(offset + 30), // version
                cursor.isNull(offset + 31) ? null: cursor.getInt(offset + 31) // vip
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Material, id included, from the row at offset, so an
     * object already in memory takes on the row's values, as isEntityUpdateable allows.
     */
    @Override
    public void readEntity(Cursor cursor, Material entity, int offset) {
        // A NULL column sets its field to null, so no earlier value survives. The offsets here
        // must match those in the constructor-based readEntity above.
        entity.setAdId(cursor.isNull(offset + 0) ? null: cursor.getString(offset + 0));
        entity.setAdQzoneMessage(cursor.isNull(offset + 1) ? null: cursor.getString(offset + 1));
        entity.setAdRenrenMessage(cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2));
        entity.setAdSinaMessage(cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3));
        entity.setAdTencentMessage(cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4));
        entity.setAdValidTime(cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5));
        entity.setCategoryId(cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null: cursor.getString(offset + 7));
        entity.setDownloadedTime(cursor.isNull(offset + 8) ? null: cursor.getString(offset + 8));
        entity.setHasAd(cursor.isNull(offset + 9) ? null: cursor.getShort(offset + 9) != 0);
        // The id is reassigned as well, so refilling an object from a different row changes which
        // row that object maps to.
        entity.setId(cursor.isNull(offset + 10) ? null: cursor.getLong(offset + 10));
        entity.setIsAd(cursor.isNull(offset + 11) ? null: cursor.getShort(offset + 11) != 0);
        entity.setIsHot(cursor.isNull(offset + 12) ? null: cursor.getShort(offset + 12) != 0);
        entity.setIsLock(cursor.isNull(offset + 13) ? null: cursor.getShort(offset + 13) != 0);
        entity.setIsNew(cursor.isNull(offset + 14) ? null: cursor.getShort(offset + 14) != 0);
        entity.setIsOnline(cursor.isNull(offset + 15) ? null: cursor.getShort(offset + 15) != 0);
        entity.setMaterialEnname(cursor.isNull(offset + 16) ? null: cursor.getString(offset + 16));
        entity.setMaterialHasPreview(cursor.isNull(offset + 17) ? null: cursor.getInt(offset + 17));
        entity.setMaterialId(cursor.isNull(offset + 18) ? null: cursor.getString(offset + 18));
        entity.setMaterialName(cursor.isNull(offset + 19) ? null: cursor.getString(offset + 19));
        entity.setMaterialPath(cursor.isNull(offset + 20) ? null: cursor.getString(offset + 20));
        entity.setMaterialPreviewUrl(cursor.isNull(offset + 21) ? null: cursor.getString(offset + 21));
        entity.setMaterialThumbnailPath(cursor.isNull(offset + 22) ? null: cursor.getString(offset + 22));
        entity.setMaterialThumbnailUrl(cursor.isNull(offset + 23) ? null: cursor.getString(offset + 23));
        entity.setMaterialUrl(cursor.isNull(offset + 24) ? null: cursor.getString(offset + 24));
        entity.setMaterialVersion(cursor.isNull(offset + 25) ? null: cursor.getString(offset + 25));
        entity.setPhotoAmount(cursor.isNull(offset + 26) ? null: cursor.getInt(offset + 26));
        entity.setStatisticsId(cursor.isNull(offset + 27) ? null: cursor.getString(offset + 27));
        entity.setSubjectId(cursor.isNull(offset + 28) ? null: cursor.getString(offset + 28));
        entity.setType(cursor.isNull(offset + 29) ? null: cursor.getInt(offset + 29));
        entity.setVersion(cursor.isNull(offset + 30) ? null: cursor.getInt(offset + 30));
        // vip is read at offset + 31, so the cursor must have at least offset + 32 columns for
        // this call to succeed.
        entity.setVip(cursor.isNull(offset + 31) ? null: cursor.getInt(offset + 31));
    }

    /**
     * Called after an insert with SQLite's new row id. Because _id is INTEGER PRIMARY KEY, the row
     * id and the key are the same value, so an insert that gets row id 7 leaves entity.getId()
     * equal to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Material entity, long rowId) {
        // Runs even when the entity already had an id, replacing it with the row id SQLite
        // reports, which in that case equals the id that was bound.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Unlike hasKey, this accepts null and returns null, so callers may pass an absent entity.
     */
    @Override
    public Long getKey(Material entity) {
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    /**
     * Dereferences entity, so the argument must not be null. Returns true once the entity carries
     * an id, as it does after an insert.
     */
    @Override
    public boolean hasKey(Material entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO change the fields of existing Material objects in place through
     * the three-argument readEntity, rather than treating those objects as read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
