/*
 * Owns the SQLite file for the manuals data through OrmLite. The constructor wraps one
 * runtime-exception DAO per entity class in an EntityDao, and the getters hand those wrappers out.
 * onCreate builds every table for a fresh file. onUpgrade brings an older file forward through a
 * chain of version checks, each of which adds tables or columns. The schema version passed in the
 * constructor and the highest check in onUpgrade both stand at 14, so a schema change needs a
 * version bump there and a new guarded step here.
 */
package app.storage;

import timber.log.Timber;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sysalio.driversguidecore.exceptions.DriversGuideDatabaseException;
import com.sysalio.driversguidecore.model.api.account.AccountResponse;
import com.sysalio.driversguidecore.model.api.account.Customer;
import com.sysalio.driversguidecore.model.api.account.Extension;
import com.sysalio.driversguidecore.model.api.account.Parameter;
import com.sysalio.driversguidecore.model.api.account.Vehicle;
import com.sysalio.driversguidecore.model.api.account.VehiclesList;
import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Bookmark;
import com.sysalio.driversguidecore.model.data.IndexEntry;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualConfig;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.PdfMetadata;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * As an OrmLite open helper, it has Android call onCreate or onUpgrade when the database is first
 * opened, depending on the version stored in the file.
 */
public final class ManualsDatabase extends OrmLiteSqliteOpenHelper {

    /**
     * Holds no state, and its private constructor means this is the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * There is one EntityDao wrapper per entity, each with a getter; VehiclesList and Extension
     * get tables in onCreate but have no wrapper here.
     */
    private final EntityDao pdfMetadataDao;

    private final EntityDao pictureSearchEntryDao;

    private final EntityDao pictureSearchHotspotDao;

    private final EntityDao vehicleDao;

    private final EntityDao accountResponseDao;

    private final EntityDao animationDao;

    private final EntityDao parameterDao;

    private final EntityDao bookmarkDao;

    private final EntityDao customerDao;

    private final EntityDao indexEntryDao;

    private final EntityDao manualConfigDao;

    private final EntityDao manualDao;

    private final EntityDao manualEntryDao;

    private final EntityDao manualLinkDao;

    public ManualsDatabase(final Context context) {
        // Opens manuals.db at schema version 14 with the default cursor factory; a file stored at
        // a lower version is passed through onUpgrade.
        super(context, "manuals.db", null, 14);
        // Each entity gets an OrmLite DAO whose calls throw unchecked exceptions instead of
        // SQLException, and that DAO is then wrapped in an EntityDao.
        RuntimeExceptionDao runtimeExceptionDao = getRuntimeExceptionDao(Animation.class);
        animationDao = new EntityDao(runtimeExceptionDao);
        RuntimeExceptionDao runtimeExceptionDao2 = getRuntimeExceptionDao(IndexEntry.class);
        indexEntryDao = new EntityDao(runtimeExceptionDao2);
        RuntimeExceptionDao runtimeExceptionDao3 = getRuntimeExceptionDao(Manual.class);
        manualDao = new EntityDao(runtimeExceptionDao3);
        RuntimeExceptionDao runtimeExceptionDao4 = getRuntimeExceptionDao(ManualConfig.class);
        manualConfigDao = new EntityDao(runtimeExceptionDao4);
        RuntimeExceptionDao runtimeExceptionDao5 = getRuntimeExceptionDao(ManualEntry.class);
        manualEntryDao = new EntityDao(runtimeExceptionDao5);
        RuntimeExceptionDao runtimeExceptionDao6 = getRuntimeExceptionDao(ManualLink.class);
        manualLinkDao = new EntityDao(runtimeExceptionDao6);
        RuntimeExceptionDao runtimeExceptionDao7 = getRuntimeExceptionDao(PictureSearchEntry.class);
        pictureSearchEntryDao = new EntityDao(runtimeExceptionDao7);
        RuntimeExceptionDao runtimeExceptionDao8 = getRuntimeExceptionDao(PictureSearchHotspot.class);
        pictureSearchHotspotDao = new EntityDao(runtimeExceptionDao8);
        RuntimeExceptionDao runtimeExceptionDao9 = getRuntimeExceptionDao(Bookmark.class);
        bookmarkDao = new EntityDao(runtimeExceptionDao9);
        RuntimeExceptionDao runtimeExceptionDao10 = getRuntimeExceptionDao(PdfMetadata.class);
        pdfMetadataDao = new EntityDao(runtimeExceptionDao10);
        RuntimeExceptionDao runtimeExceptionDao11 = getRuntimeExceptionDao(Customer.class);
        customerDao = new EntityDao(runtimeExceptionDao11);
        RuntimeExceptionDao runtimeExceptionDao12 = getRuntimeExceptionDao(Vehicle.class);
        vehicleDao = new EntityDao(runtimeExceptionDao12);
        RuntimeExceptionDao runtimeExceptionDao13 = getRuntimeExceptionDao(AccountResponse.class);
        accountResponseDao = new EntityDao(runtimeExceptionDao13);
        RuntimeExceptionDao runtimeExceptionDao14 = getRuntimeExceptionDao(Parameter.class);
        parameterDao = new EntityDao(runtimeExceptionDao14);
    }

    /**
     * Each getter returns the same wrapper instance on every call, built once in the constructor.
     */
    public EntityDao getParameterDao() {
        return parameterDao;
    }

    public EntityDao getPdfMetadataDao() {
        return pdfMetadataDao;
    }

    public EntityDao getPictureSearchEntryDao() {
        return pictureSearchEntryDao;
    }

    public EntityDao getPictureSearchHotspotDao() {
        return pictureSearchHotspotDao;
    }

    public EntityDao getVehicleDao() {
        return vehicleDao;
    }

    public EntityDao getAccountResponseDao() {
        return accountResponseDao;
    }

    public EntityDao getAnimationDao() {
        return animationDao;
    }

    public EntityDao getBookmarkDao() {
        return bookmarkDao;
    }

    public EntityDao getCustomerDao() {
        return customerDao;
    }

    public EntityDao getIndexEntryDao() {
        return indexEntryDao;
    }

    /**
     * Returns the ManualConfig wrapper, so callers of this getter work on ManualConfig rows.
     */
    public EntityDao getSectionDao() {
        return manualConfigDao;
    }

    public EntityDao getManualDao() {
        return manualDao;
    }

    public EntityDao getManualEntryDao() {
        return manualEntryDao;
    }

    public EntityDao getManualLinkDao() {
        return manualLinkDao;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Runs only for a new file and creates sixteen tables, including VehiclesList and Extension.
     */
    @Override
    public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
        try {
            // Uses plain createTable, which issues a create without an if-not-exists guard, so it
            // fails if the table already exists; here the file is new.
            TableUtils.createTable(connectionSource, Animation.class);
            TableUtils.createTable(connectionSource, IndexEntry.class);
            TableUtils.createTable(connectionSource, Manual.class);
            TableUtils.createTable(connectionSource, ManualConfig.class);
            TableUtils.createTable(connectionSource, ManualEntry.class);
            TableUtils.createTable(connectionSource, ManualLink.class);
            TableUtils.createTable(connectionSource, PictureSearchEntry.class);
            TableUtils.createTable(connectionSource, PictureSearchHotspot.class);
            TableUtils.createTable(connectionSource, Bookmark.class);
            TableUtils.createTable(connectionSource, PdfMetadata.class);
            TableUtils.createTable(connectionSource, Customer.class);
            TableUtils.createTable(connectionSource, VehiclesList.class);
            TableUtils.createTable(connectionSource, Vehicle.class);
            TableUtils.createTable(connectionSource, AccountResponse.class);
            TableUtils.createTable(connectionSource, Extension.class);
            TableUtils.createTable(connectionSource, Parameter.class);
        } catch (final SQLException s) {
            // Turns the checked SQLException into the app's database exception; only the text of
            // the original goes into the message, and it is not attached as a cause.
            throw new DriversGuideDatabaseException("Failed to create database: " + s);
        }
    }

    /**
     * The steps are cumulative: each block runs when the stored version is below its number, so
     * one call can apply several in order. For example, oldVersion 9 skips the blocks for 2, 3, 7
     * and 8, then runs those for 10, 11, 12, 13 and 14. newVersion is not read.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connection, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // A NOT NULL column needs a default so SQLite can fill the rows already stored. This
            // block and the next two are not wrapped, so a failing statement ends onUpgrade with
            // an exception.
            database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mTbid TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mIntegrationLevel TEXT NOT NULL DEFAULT '';");
        }
        if (oldVersion < 3) {
            // Names the table by a literal string rather than through the DAO wrapper, so a change
            // to the PictureSearchEntry table name must be made here too.
            database.execSQL("ALTER TABLE picturesearchentry ADD COLUMN mTitleId TEXT NOT NULL DEFAULT '';");
        }
        if (oldVersion < 7) {
            try {
                // Adds the same seven tables that onCreate builds from PdfMetadata onward; a
                // failure is rethrown as in onCreate and ends the upgrade.
                TableUtils.createTable(connection, PdfMetadata.class);
                TableUtils.createTable(connection, Customer.class);
                TableUtils.createTable(connection, VehiclesList.class);
                TableUtils.createTable(connection, Vehicle.class);
                TableUtils.createTable(connection, AccountResponse.class);
                TableUtils.createTable(connection, Extension.class);
                TableUtils.createTable(connection, Parameter.class);
            } catch (SQLException e) {
                throw new DriversGuideDatabaseException("Failed to create DB table: " + e);
            }

        }

        // From here on, each ALTER is wrapped. A failure, such as a duplicate column name, goes to
        // Timber.e and the remaining steps still run.
        if (oldVersion < 8) {
            try {
                // Catches android.database.SQLException, which execSQL throws, and not the
                // java.sql.SQLException caught in the block above.
                database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mBrand TEXT NOT NULL DEFAULT 'BMW';");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }

        if (oldVersion < 10) {
            try {
                // Version 10 has two separate blocks, so mLastChange is still added when adding
                // mBuildVersion fails.
                database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mBuildVersion DATETIME DEFAULT NULL;");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }

        if (oldVersion < 10) {
            try {
                database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mLastChange DATETIME DEFAULT NULL;");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }

        if (oldVersion < 11) {
            try {
                // Both columns share one try: if the first ALTER throws, the second is skipped and
                // only the error is logged.
                database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mCosyPanoramaImageUrl TEXT DEFAULT NULL;");
                database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mCosy360Images VARBINARY DEFAULT NULL;");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }

        if (oldVersion < 12) {
            try {
                // The only step that alters the IndexEntry table, whose name it takes from
                // indexEntryDao.
                database.execSQL("ALTER TABLE " + indexEntryDao.getTableName() + " ADD COLUMN mInitial TEXT DEFAULT NULL;");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }

        if (oldVersion < 13) {
            try {
                database.execSQL("ALTER TABLE " + manualDao.getTableName() + " ADD COLUMN mCorrId TEXT DEFAULT NULL;");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }

        if (oldVersion < 14) {
            try {
                // Adds the same gcid column to two tables inside one try, so a failure on the
                // customer table also skips the account-response table.
                database.execSQL("ALTER TABLE " + customerDao.getTableName() + " ADD COLUMN gcid TEXT DEFAULT NULL;");
                database.execSQL("ALTER TABLE " + accountResponseDao.getTableName() + " ADD COLUMN gcid TEXT DEFAULT NULL;");
            } catch (android.database.SQLException e) {
                Timber.e(e);
            }
        }
    }
}
