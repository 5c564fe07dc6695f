/*
 * Maps DownloadTaskBean to the DOWNLOAD_TASK_BEAN table for greenDAO. Every mapping step relies on
 * one column order: Properties ordinal i is column offset+i when reading a cursor and bind index
 * i+1 when writing a statement. createTable declares the columns in that same order. AbstractDao
 * drives the calls: it binds values on insert and update, reads rows through readKey and
 * readEntity, and writes the new row id back through updateKeyAfterInsert after an insert.
 */
package com.ixnoria.vivamax.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN", in the form the greenDAO generator gives it. The key is
 * contextId (column _id, a non-null long).
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, Long> {

    /**
     * Same name as the literal in the CREATE and DROP statements below; renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /**
     * Properties of entity DownloadTaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; its column is _id rather than CONTEXT_ID.
         */
        public final static Property ContextId = new Property(0, long.class, "contextId", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        public final static Property ContextType = new Property(2, String.class, "contextType", false, "CONTEXT_TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property LicenseLink = new Property(4, String.class, "licenseLink", false, "LICENSE_LINK");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Genre = new Property(7, String.class, "genre", false, "GENRE");
        public final static Property Thumbnail = new Property(8, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Restricted = new Property(9, String.class, "restricted", false, "RESTRICTED");
        /**
         * Ordinal 10, so it is read from cursor column offset+10 and bound at statement index 11.
         */
        public final static Property Duration = new Property(10, long.class, "duration", false, "DURATION");
        public final static Property LastContinueWatchTime = new Property(11, long.class, "lastContinueWatchTime", false, "LAST_CONTINUE_WATCH_TIME");
        public final static Property DownloadId = new Property(12, String.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property DownloadState = new Property(13, String.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property UserUid = new Property(14, String.class, "userUid", false, "USER_UID");
        public final static Property SeriesName = new Property(15, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property SeriesNumber = new Property(16, String.class, "seriesNumber", false, "SERIES_NUMBER");
        public final static Property SeriesDescription = new Property(17, String.class, "seriesDescription", false, "SERIES_DESCRIPTION");
        public final static Property SeriesThumbnail = new Property(18, String.class, "seriesThumbnail", false, "SERIES_THUMBNAIL");
        public final static Property EpisodeName = new Property(19, String.class, "episodeName", false, "EPISODE_NAME");
        /**
         * Last ordinal, 20; the table has 21 columns and bindValues uses indexes 1 to 21.
         */
        public final static Property EpisodeNumber = new Property(20, int.class, "episodeNumber", false, "EPISODE_NUMBER");
    }

    /**
     * Builds the DAO without a session; DaoSession uses the constructor below.
     */
    public DownloadTaskBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes itself so the DAO belongs to that session.
     */
    public DownloadTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper passes false, so creation fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT. The column
        // order must stay that of the Properties ordinals, because rows are read back by position.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: contextId
                "\"CONTENT_ID\" TEXT," + // 1: contentId
                "\"CONTEXT_TYPE\" TEXT," + // 2: contextType
                "\"URL\" TEXT," + // 3: url
                "\"LICENSE_LINK\" TEXT," + // 4: licenseLink
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"GENRE\" TEXT," + // 7: genre
                "\"THUMBNAIL\" TEXT," + // 8: thumbnail
                "\"RESTRICTED\" TEXT," + // 9: restricted
                "\"DURATION\" INTEGER NOT NULL," + // 10: duration
                "\"LAST_CONTINUE_WATCH_TIME\" INTEGER NOT NULL," + // 11: lastContinueWatchTime
                "\"DOWNLOAD_ID\" TEXT," + // 12: downloadId
                "\"DOWNLOAD_STATE\" TEXT," + // 13: downloadState
                "\"USER_UID\" TEXT," + // 14: userUid
                "\"SERIES_NAME\" TEXT," + // 15: seriesName
                "\"SERIES_NUMBER\" TEXT," + // 16: seriesNumber
                "\"SERIES_DESCRIPTION\" TEXT," + // 17: seriesDescription
                "\"SERIES_THUMBNAIL\" TEXT," + // 18: seriesThumbnail
                "\"EPISODE_NAME\" TEXT," + // 19: episodeName
                "\"EPISODE_NUMBER\" INTEGER NOT NULL" + // 20: episodeNumber
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent;
        // DaoMaster.DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // Cleared first because a null String is skipped rather than bound. Without clearing, a
        // reused statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
        // Indexes start at 1, one above the Property ordinal: contextId, ordinal 0, is bound at 1.
        stmt.bindLong(1, entity.getContextId());
        String contentId = entity.getContentId();
        // Left unbound when null, so the cleared slot writes NULL into CONTENT_ID; the other
        // String fields follow the same rule.
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
        String contextType = entity.getContextType();
        if (contextType != null) {
            stmt.bindString(3, contextType);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        String licenseLink = entity.getLicenseLink();
        if (licenseLink != null) {
            stmt.bindString(5, licenseLink);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(8, genre);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(9, thumbnail);
        }
        String restricted = entity.getRestricted();
        if (restricted != null) {
            stmt.bindString(10, restricted);
        }
        // Primitives are always bound, so these NOT NULL columns get 0 when the field was never
        // set.
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getLastContinueWatchTime());
        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindString(13, downloadId);
        }
        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(14, downloadState);
        }
        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(15, userUid);
        }
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(16, seriesName);
        }
        String seriesNumber = entity.getSeriesNumber();
        if (seriesNumber != null) {
            stmt.bindString(17, seriesNumber);
        }
        String seriesDescription = entity.getSeriesDescription();
        if (seriesDescription != null) {
            stmt.bindString(18, seriesDescription);
        }
        String seriesThumbnail = entity.getSeriesThumbnail();
        if (seriesThumbnail != null) {
            stmt.bindString(19, seriesThumbnail);
        }
        String episodeName = entity.getEpisodeName();
        if (episodeName != null) {
            stmt.bindString(20, episodeName);
        }
        // Index 21 is the last placeholder, matching ordinal 20.
        stmt.bindLong(21, entity.getEpisodeNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        // Wraps the platform statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so this boxes a value and never returns null for a row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        DownloadTaskBean entity = new DownloadTaskBean();
        // Delegates to the filling overload, which greenDAO also calls on an existing instance
        // when refreshing it.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        // offset is the cursor column holding _id, so with offset 3, episodeNumber comes from
        // column 23.
        entity.setContextId(cursor.getLong(offset + 0));
        // NULL columns become null fields, so a String saved as null reads back as null.
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContextType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLicenseLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGenre(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbnail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRestricted(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read without a NULL check, since these columns are declared NOT NULL.
        entity.setDuration(cursor.getLong(offset + 10));
        entity.setLastContinueWatchTime(cursor.getLong(offset + 11));
        entity.setDownloadId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDownloadState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSeriesName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSeriesNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSeriesDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSeriesThumbnail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEpisodeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Read as int to match the int field; the column is INTEGER NOT NULL.
        entity.setEpisodeNumber(cursor.getInt(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so this stores the
        // key just inserted back into contextId.
        entity.setContextId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadTaskBean entity) {
        // Null only for a null entity; a non-null entity always yields a boxed key, 0 included.
        if (entity != null) {
            return entity.getContextId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        // Throws for every entity: with a primitive key there is no keyless state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True makes greenDAO write the new row id back through updateKeyAfterInsert after each
        // insert.
        return true;
    }

}
