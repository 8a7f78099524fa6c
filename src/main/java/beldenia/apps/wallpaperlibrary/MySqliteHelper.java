/*
 * Manages an SQLite database that ships as an app asset. On first open, the file under
 * databases/<name> in the assets, or its .zip or .gz form, is copied into a data directory and
 * opened there instead of being created empty. getWritableDatabase drives the flow.
 * createOrOpenDatabase opens an existing file or copies one in. The version is then compared with
 * mNewVersion, a file below the forced-upgrade threshold is copied again, and onCreate or
 * onUpgrade runs in a transaction before the handle is cached in mDataBase. getReadableDatabase
 * reuses that cache, tries the writable path, and falls back to a read-only open. mIsInitializing
 * guards both methods against re-entry, and the synchronized methods share the cached handle.
 */
package beldenia.apps.wallpaperlibrary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class MySqliteHelper extends SQLiteOpenHelper {
	/**
	 * Path relative to the assets root, in the form databases/<name>, used as the base for the
	 * .zip and .gz variants.
	 */
	private String mAssetPath;
	/**
	 * Target schema version. Opened files are stamped with it, and any mismatch triggers deletion,
	 * a fresh copy or the create/upgrade hooks.
	 */
	private Integer mNewVersion;
	private static String DB_PATH = "";
	private static String TAG = "MST_RM_MySqliteHelper";
	private static final String ASSET_DB_PATH = "databases";
	/**
	 * Cached handle returned by the open methods and closed by close. getWritableDatabase closes
	 * the previous handle before replacing it.
	 */
	private SQLiteDatabase mDataBase;
	private final Context mContext;
	private String mName;
	/**
	 * True only while an open is in progress. A nested getReadableDatabase or getWritableDatabase
	 * call sees it and throws IllegalStateException.
	 */
	private boolean mIsInitializing = false;
	// Databases with a version below this one are copied again from the assets
	private int mForcedUpgradeVersion = 0;
	private SQLiteDatabase.CursorFactory mFactory = null;
	/**
	 * Directory that holds the file, fixed in the constructor. The full path is always
	 * mDatabasePath + "/" + mName.
	 */
	private String mDatabasePath = "";

	/**
	 * Create a helper object to create, open, and/or manage a database in the
	 * specified location.
	 * 
	 * @param context
	 *            to use to open or create the database
	 * @param name
	 *            of the database file
	 * @param factory
	 *            to use for creating cursor objects, can be null for default
	 * @param version
	 *            number of the database
	 */
	public MySqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		this(context, name, null, factory, version);
	}

	/**
	 * Create a helper object to create, open, and/or manage a database in the
	 * specified location.
	 * 
	 * @param context
	 *            to use to open or create the database
	 * @param name
	 *            of the database file
	 * @param factory
	 *            to use for creating cursor objects, can be null for default
	 * @param version
	 *            number of the database
	 * 
	 */
	public MySqliteHelper(Context context, String name, String storageDir,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was "
					+ version);
		}
		if (name == null) {
			throw new IllegalArgumentException("Database name cannot be null");
		}
		this.mContext = context;
		this.mName = name;
		this.mFactory = factory;
		this.mNewVersion = version;
		this.mAssetPath = ASSET_DB_PATH + "/" + name;
		// An explicit storageDir takes precedence, while the four-argument constructor passes
		// null. The pre-API-17 path ends in a slash, so joined paths contain "//", which the file
		// system accepts.
		if (storageDir != null) {
			mDatabasePath = storageDir;
		} else {
			final String packageName = context.getPackageName();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				final ApplicationInfo applicationInfo = context
						.getApplicationInfo();
				mDatabasePath = applicationInfo.dataDir
						+ "/databases";
			} else {
				mDatabasePath = "/data/data/" + packageName + "/databases/";
			}
		}
	}

	/**
	 * Check if the database already exists to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		Log.i(TAG, "Checking if database exists");
		// Only checks that the file exists; a truncated or corrupt file still counts as present.
		File fileDB = new File(mDatabasePath + "/" + mName);
		return fileDB.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 */
	private void copyDataBase() throws IOException {
		// Copies only the plain asset, with no .zip or .gz fallback, in 1 KB chunks until read
		// returns -1.
		InputStream inputStream = mContext.getAssets().open(mAssetPath);
		String outputFileName = mDatabasePath + "/" + mName;
		Log.i(TAG, "Output File: " + outputFileName);
		OutputStream outputStream = new FileOutputStream(outputFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	/**
	 * Copies the database file at the specified location over the current
	 * internal application database.
	 *
	 */
	private void copyDatabaseFromAssets() throws SQLiteAssetHelper.SQLiteAssetException {
		// Tries the asset forms in a fixed order, and the first one that opens wins. For name w.db
		// it tries databases/w.db, then databases/w.db.zip, then databases/w.db.gz. If all three
		// fail, the SQLiteAssetException carries the stack of the last failure.
		Log.w(TAG, "copying database from assets...");

		String dbPath = mAssetPath;
		String dbPathFull = mDatabasePath + "/" + mName;
		boolean zipFile = false;
		InputStream originalFile;

		try {
			originalFile = mContext.getAssets().open(dbPath);
		} catch(IOException e1) {
			try {
				originalFile = mContext.getAssets().open(dbPath + ".zip");
				zipFile = true;
			}catch(IOException er) {
				try {
					originalFile = new GZIPInputStream(mContext.getAssets().open(dbPath + ".gz"));
				}catch(IOException ere) {
					SQLiteException se = new SQLiteAssetHelper.SQLiteAssetException("Missing " + mAssetPath + " file (or .zip, .gz archive) in assets, or target folder not writable");
					se.setStackTrace(ere.getStackTrace());
					throw se;
				}
			}
		}
		try {
			File databaseFile = new File(mDatabasePath + "/");
			// A fresh install may lack the directory. mkdir creates only the last level, so the
			// parent must already exist.
			if(!databaseFile.exists()) {
				databaseFile.mkdir();
			}

			FileOutputStream fos;
			// Only the .zip form needs unpacking through MySqliteUtil.getFileFromZip. The .gz
			// stream is already wrapped in GZIPInputStream, so it is written the same way as the
			// plain file.
			if(zipFile) {
				originalFile = MySqliteUtil.getFileFromZip(originalFile);
				if(originalFile == null) { throw new SQLiteAssetHelper.SQLiteAssetException("Archive is missing a SQLite database file"); }
				fos = new FileOutputStream(dbPathFull);
			}else {
				fos = new FileOutputStream(dbPathFull);
			}
			MySqliteUtil.writeExtractedFileToDisk(originalFile,fos);
			Log.w(TAG, "database copy complete");

		} catch (IOException e) {
			// A write failure becomes an SQLiteAssetException, which is an SQLiteException, naming
			// the target path, so callers see one exception family.
			SQLiteException se = new SQLiteAssetHelper.SQLiteAssetException("Unable to write " + dbPathFull + " to data directory");
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
		Log.i(TAG, "MST_NO 17. DB Copied");

	}

	/**
	 * Returns the existing file if it opens. A file that exists but fails to open is treated as
	 * missing and copied over. With force set, an open file is closed, copied again from the
	 * assets and reopened.
	 */
	private SQLiteDatabase createOrOpenDatabase(boolean force)
			throws SQLiteAssetHelper.SQLiteAssetException {
		Log.i(TAG, "MST_NO 11");
		SQLiteDatabase db = null;
		String dbPathFull = mDatabasePath + "/" + mName;
		File databaseFile = new File(dbPathFull);
		if(databaseFile.exists()) {
			db = returnDatabase();
			if (db != null) {
				Log.i(TAG,
						"MST_NO 16. DB Exists, version: " + db.getVersion());
			}
		}
		if (db != null) {
			// database already exists
			if (force) {
				Log.w(TAG, "forcing database upgrade!");
				Log.i(TAG, "MST_NO 14. Force Upgrade");
				db.close();
				copyDatabaseFromAssets();
				Log.i(TAG, "22-10-18 05:25 PM: ");
				db = returnDatabase();
			}
			Log.i(TAG, "MST_NO 19");
		} else {
			Log.i(TAG, "MST_NO 15. No DB");
			copyDatabaseFromAssets();
			db = returnDatabase();
			// A freshly copied file is stamped with the target version, so getWritableDatabase
			// sees no mismatch and skips onCreate and onUpgrade for it.
			db.setVersion(mNewVersion);
		}
		return db;
	}

	private SQLiteDatabase returnDatabase() {
		try {
			Log.i(TAG, "22-10-18 05:26 PM: ");
			// Flags value 0 is OPEN_READWRITE, so this never creates a file. A missing or
			// unreadable file gives null instead of an exception, and callers use that to decide
			// to copy.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(mDatabasePath
					+ "/" + mName, mFactory, 0);
			Log.i(TAG, "successfully opened database " + mName);
			Log.i(TAG, "path: " + db.getPath());
			Log.i(TAG, "MST_NO 18. DB Returned");
			return db;
		} catch (SQLiteException e) {
			Log.w(TAG, "could not open database " + mName + " - "
					+ e.getMessage());
			return null;
		}
	}

	@Override
	public synchronized void close() {

		// Closes the helper's own cached handle first, then lets SQLiteOpenHelper close whatever
		// it holds.
		if (mDataBase != null)
			mDataBase.close();

		super.close();

	}

	/**
	 * Copies the bundled database to mDatabasePath if it is not there yet.
	 */
	public void createDataBase() throws IOException {
		// getReadableDatabase runs first and can itself copy the asset through
		// createOrOpenDatabase. copyDataBase then writes the plain asset to the same path, and a
		// copy IOException surfaces as an Error rather than the declared IOException.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException e) {
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = mDataBase;
		if (db != null && db.isOpen())
			return mDataBase;
		if (mIsInitializing) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}
		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			if (mName == null)
				throw e;
			Log.e(TAG, "Couldn't open " + mName
					+ " for writing (will try read-only):", e);
		}
		SQLiteDatabase db_new = null;
		try {
			mIsInitializing = true;
			String path = mContext.getDatabasePath(mName).getPath();
			db_new = SQLiteDatabase.openDatabase(path, mFactory,
					SQLiteDatabase.OPEN_READONLY);
			if (db_new.getVersion() != mNewVersion.intValue()) {
				throw new SQLiteException("Can't upgrade read-only database "
						+ "from version " + db_new.getVersion() + " to "
						+ mNewVersion + ": " + path);
			}
			onOpen(db_new);
			Log.w(TAG, "Opened " + mName + " in read-only mode");
			mDataBase = db_new;
			return mDataBase;
		} finally {
			mIsInitializing = false;
			// The finally block closes the read-only handle on every path except the one where it
			// became mDataBase.
			if (db_new != null && db_new != mDataBase)
				db_new.close();
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Only a writable cached handle is reused. A read-only cache falls through and is replaced
		// by a fresh writable open.
		if (mDataBase != null && mDataBase.isOpen()
				&& !mDataBase.isReadOnly()) {
			Log.i(TAG, "Database is already open.");
			return mDataBase; // The database is already open for business
		}

		if (mIsInitializing) {
			Log.i(TAG, "Exception: getWritableDatabase called recursively");
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;

			db = createOrOpenDatabase(false);

			int version = db.getVersion();
			// On a version mismatch the file is closed and deleted through the context. When
			// mDatabasePath is the context's database directory, the second open finds no file and
			// copies it fresh. Example: a file at version 2 with mNewVersion 3 is deleted, copied
			// again and stamped 3.
			if (version != mNewVersion.intValue()) {
				db.close();
				mContext.deleteDatabase(mName);
				db = createOrOpenDatabase(false);
				version = db.getVersion();
			}
			// Version 0 is excluded, and the default threshold 0 never triggers. Example: version
			// 2 with threshold 5 is copied again with force and stamped mNewVersion.
			if (version != 0 && version < mForcedUpgradeVersion) {
				Log.i(TAG, "MST_NO 13. DB Version: " + version
						+ ", Latest DB: " + mForcedUpgradeVersion);
				db.close();
				db = createOrOpenDatabase(true);
				Log.i(TAG, "MST_NO 21");
				if(db == null) {
					Log.i(TAG, "22-10-18 05:23 PM: "+" DB is null");

				}
				db.setVersion(mNewVersion);
				Log.i(TAG, "MST_NO 22. DB Version Set");
				version = db.getVersion();
			}

			Log.i(TAG, "MST_NO 20");
			Log.i(TAG, "Current DB Version: " + version);
			// Remaining mismatches run inside one transaction. Version 0 goes to onCreate,
			// anything else goes to onUpgrade, even a downgrade, which is only logged. The version
			// stamp commits together with that work.
			if (version != mNewVersion.intValue()) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						if (version > mNewVersion.intValue()) {
							Log.w(TAG, "Can't downgrade read-only database "
									+ "from version " + version + " to "
									+ mNewVersion + ": " + db.getPath());
						}
						Log.i(TAG, "OLD: " + version + ", NEW: " + mNewVersion);
						Log.i(TAG, "Upgrading database: " + mName);
						onUpgrade(db, version, mNewVersion);
					}
					db.setVersion(mNewVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			onOpen(db);
			success = true;
			return db;
		} finally {
			mIsInitializing = false;
			if (success) {
				try {
					if (mDataBase != null) {
						mDataBase.close();
					}
				} catch (Exception e) {
				}
				mDataBase = db;
			} else {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * These hooks are empty and final, so subclasses cannot run schema code here, and tables come
	 * only from the copied file.
	 */
	@Override
	public final void onConfigure(SQLiteDatabase db) {

	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

	/**
	 * Not final and only logs, so a subclass can override it to migrate a file whose version is
	 * below mNewVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "On upgrade has been called.");
	}

	public boolean openDataBase() throws SQLException {
		// Open the database
		String myPath = mDatabasePath + "/" + mName;

		// Bypasses the copy and version logic and opens the path directly, creating an empty file
		// if none exists. openDatabase throws rather than returning null, so this returns true
		// whenever it returns.
		mDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);

		return mDataBase != null ? true : false;
	}

	/**
	 * Only checked when getWritableDatabase actually opens a file. An already cached writable
	 * handle is returned without the check.
	 */
	public void setForcedUpgrade(int version) {
		mForcedUpgradeVersion = version;
	}
}
