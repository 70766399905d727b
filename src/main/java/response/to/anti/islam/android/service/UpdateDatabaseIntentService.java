/*
 * Imports update data from CSV files into the app database on the IntentService worker thread, one
 * intent at a time. onHandleIntent picks a path from the action. A full install or migration reads
 * one unzipped directory or a bundled asset zip, and a delta migration reads one subdirectory per
 * version. Other actions delete all data or clear the in-progress flag. Every import goes through
 * importDirectory and importTable, which replace rows by id and report progress as local
 * PROGRESS_UPDATE broadcasts. finishUpdate then stores the installed version in default shared
 * preferences, broadcasts completion and schedules NotifyWorker.
 */
package response.to.anti.islam.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.siegmar.fastcsv.reader.CsvParser;
import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRow;

import logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import response.to.anti.islam.android.AppApplication;
import response.to.anti.islam.android.data.FtsTableCleaner;
import response.to.anti.islam.android.debug.FileUtils;
import response.to.anti.islam.android.model.BasicItem;
import response.to.anti.islam.android.model.DetailedItem;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.db.CompositeDeletable;
import response.to.anti.islam.android.workmanager.NotifyWorker;
import response.to.anti.islam.android.zip.ZipExtractor;

public class UpdateDatabaseIntentService extends IntentService {
	/**
	 * Set in onCreate from the application instance; deleteRow and executeInsert run their SQL
	 * through it.
	 */
	private AppDatabase database;
	/**
	 * Reassigned by importTable for each table file and only meaningful while that table is being
	 * read.
	 */
	private CsvParser csvParser = null;
	/**
	 * Running count of CSV data rows handled across all tables of a run; only installDatabase
	 * resets it to 0.
	 */
	private int processedRows;
	/**
	 * Fixed total sent as databaseUpdateTotalProgress with every progress broadcast; it is not
	 * computed from the CSV files, so processedRows can pass it.
	 */
	private int totalRows = 390;
	/**
	 * Set by markUpdating before an install or migration starts. It is cleared by onDestroy or by
	 * a PROGRESS_UPDATE intent carrying a complete or error extra, not by finishUpdate.
	 */
	private boolean isUpdating = false; // flag for work in progress

	public UpdateDatabaseIntentService() {
		super("UpdateDatabaseIntentService");
	}

	/**
	 * Sends a MIGRATION_DB intent carrying the dbOldVersion and dbVersion extras to this service.
	 */
	public static void startMigration(Context context, int dbOldVersion, int dbVersion) {
		Intent intent = new Intent(context, UpdateDatabaseIntentService.class);
		intent.setAction("response.to.anti.islam.android.service.action.MIGRATION_DB");
		intent.putExtra("dbOldVersion", dbOldVersion);
		intent.putExtra("dbVersion", dbVersion);
		context.startService(intent);
	}

	/**
	 * Resets the row counter and broadcasts 0 of totalRows before importing, so receivers see the
	 * run start from zero.
	 */
	private void installDatabase(int version, String unzipDir) throws IOException {
		processedRows = 0;
		broadcastProgress(processedRows, totalRows);
		installFromDirectory(unzipDir, version);
	}

	/**
	 * The directory is deleted only after importDirectory returns; if it throws, the files stay in
	 * place and no version is saved.
	 */
	private void installFromDirectory(String path, int version) throws IOException {
		importDirectory(path);

		FileUtils.deleteRecursively(path);

		finishUpdate(version);
	}

	/**
	 * Maps a table name to the index of the column whose emptiness marks a row for deletion only,
	 * using the models' getVersion() results as that index. Tables not listed return -1, so every
	 * one of their rows is reinserted.
	 */
	private int getCheckedColumn(String tableName) {
		if ("posts".equals(tableName)) {
			return DetailedItem.getVersion();
		} else if ("featured_posts".equals(tableName)) {
			return BasicItem.getVersion();
		} else if ("categories".equals(tableName)) {
			return NamedItem.getVersion();
		}

		return -1;
	}

	/**
	 * Clears every data table, including the FTS data, through one CompositeDeletable and then
	 * records installed version 0. The isUpdating check only logs; deletion goes ahead either way.
	 */
	private void deleteAllTables() {
		if (isUpdating) {
			Log.i("Database updating, shouldn't delete now");
		}
		Log.i("Deleting data from tables");
		AppDatabase db = AppDatabase.getInstance(getApplicationContext());
		CompositeDeletable compositeDeletable = new CompositeDeletable();

		compositeDeletable.add(db.getCategoryDao());
		compositeDeletable.add(db.getPostCategoryDao());
		compositeDeletable.add(db.getPostDao());
		compositeDeletable.add(db.getFeaturedPostDao());
		compositeDeletable.add(db.getUserDao());
		compositeDeletable.add(db.getGeneralInfoDao());
		compositeDeletable.add(new FtsTableCleaner());

		compositeDeletable.delete();

		saveInstalledVersion(0);
	}

	/**
	 * Returns the flag and logs a warning when it is set, so a repeated install or migration
	 * action does nothing while one is marked as running.
	 */
	private boolean isUpdating() {
		if (isUpdating) {
			Log.w("Already updating, won't initiate again");
		}

		return isUpdating;
	}

	private void broadcastComplete() {
		broadcastExtra("databaseUpdateComplete", Boolean.TRUE.toString());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("onCreate");

		database = AppDatabase.getInstance(AppApplication.getInstance());
	}

	@Override
	public void onDestroy() {
		isUpdating = false;
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		final String action = intent.getAction();

		if (action == null) {
			return;
		}

		// The published post count is logged before and after the action, so the effect of each
		// intent shows in the log.
		try {
			AppDatabase db = AppDatabase.getInstance(getApplicationContext());
			List<?> publishedPosts = db.getPostDao().getPublishedPostsSync();
			if (publishedPosts != null) {
				Log.d("postWithTitle size: " + publishedPosts.size());
			} else {
				Log.i("postWithTitle is null");
			}

			if ("response.to.anti.islam.android.service.action.INSERT_DB".equals(action)) { // need to make sure that it
																									// is not already updating
				if (!isUpdating()) {
					// The flag is set before the extras are read, so a failure later leaves it set
					// until onDestroy or a PROGRESS_UPDATE intent clears it.
					markUpdating();

					// A missing latest_version defaults to 0.
					int version = intent.getIntExtra("latest_version", 0);
					String unzipDir = intent.getStringExtra("unzip_dir");

					installDatabase(version, unzipDir);
				}
			} else if ("response.to.anti.islam.android.service.action.MIGRATION_DB.FROM_DELTAS".equals(action)) {
				if (!isUpdating()) {
					markUpdating();

					migrateFromDeltas(intent);
				}
			} else if ("response.to.anti.islam.android.service.action.MIGRATION_DB".equals(action)) {
				if (!isUpdating()) {
					markUpdating();

					migrateFromDb(intent);
				}
			} else if (action.equals("response.to.anti.islam.android.service.action.PROGRESS_UPDATE")) {
				// Either extra clears the flag so the next install action can run; completion is
				// checked first.
				if (intent.hasExtra("databaseUpdateComplete")) {
					isUpdating = false;
				} else if (intent.hasExtra("databaseUpdateError")) {
					Log.d("received PARAM_DB_UPDATE_ERROR");
					isUpdating = false;
				}
			} else if (action.equals("response.to.anti.islam.android.service.action.DELETE_DATA")) {
				deleteAllTables();
			}
			db = AppDatabase.getInstance(getApplicationContext());
			publishedPosts = db.getPostDao().getPublishedPostsSync();
			if (publishedPosts != null) {
				Log.d("postWithTitle size: " + publishedPosts.size());
			} else {
				Log.i("postWithTitle is null");
			}
		} catch (IOException e) {
			// Only IOException is caught here, then logged and broadcast as databaseUpdateError
			// with its message. Other exceptions, such as a non-numeric id reaching deleteRow,
			// propagate out of onHandleIntent.
			Log.w("Exception while handleInitialDbGeneration");
			Log.logStackTrace(e);
			broadcastError(e.getMessage());
		}
	}

	/**
	 * The intent must carry a deltas integer list and an unzip_dir extra; an empty list returns
	 * before any progress or completion broadcast.
	 */
	private void migrateFromDeltas(Intent intent) throws IOException {
		Bundle extras = intent.getExtras();
		ArrayList<Integer> deltas = extras.getIntegerArrayList("deltas");

		if (deltas.isEmpty()) {
			Log.d("No delta found to update");
			return;
		}

		broadcastProgress(0, totalRows);

		// Clears post_category once, before all deltas.
		clearPostCategory();

		// Deltas are applied in ascending order. For example, [7, 5, 6] imports unzip_dir/5, then
		// unzip_dir/6, then unzip_dir/7, and finishUpdate records 7.
		Collections.sort(deltas);

		for (Integer delta : deltas) {
			String unzipDir = intent.getStringExtra("unzip_dir");
			String currentKeyUnzipDir = unzipDir + File.separator + delta;
			importDirectory(currentKeyUnzipDir);
			FileUtils.deleteRecursively(currentKeyUnzipDir);
			// The version is stored after each delta, so if a later delta throws, the preference
			// holds the last delta that was fully imported.
			saveInstalledVersion(delta);
		}

		int lastVersion = deltas.get(deltas.size() - 1);

		finishUpdate(lastVersion);
	}

	private void migrateFromDb(Intent intent) throws IOException {
		int version = intent.getIntExtra("latest_version", 0);

		broadcastProgress(0, totalRows);

		// With take_db_from_asset set, the bundled zip for this version is used instead of
		// unzip_dir.
		boolean isTakingDbFromAsset = intent.getBooleanExtra("take_db_from_asset", false);
		if (isTakingDbFromAsset) {
			Log.d("Taking DB from asset");
			unzipAndInstall(version);
		} else {
			String unzipDir = intent.getStringExtra("unzip_dir");
			installFromDirectory(unzipDir, version);
		}
	}

	/**
	 * Extracts the asset files/data/<version>.zip into the app files directory and expects it to
	 * yield a <version> subdirectory. On success all tables are emptied first, so the import
	 * replaces all data. On failure an error is broadcast and nothing is deleted. The returned
	 * boolean mirrors that outcome.
	 */
	private boolean unzipAndInstall(int version) throws IOException {
		ZipExtractor zipExtractor = new ZipExtractor();
		String unzipDir = getFilesDir().getAbsolutePath();
		boolean successStatus = zipExtractor.extractAssets(getApplicationContext(), "files/data" +
				File.separator + version + ".zip", unzipDir);

		if (successStatus) {
			deleteAllTables();

			String currentKeyUnzipDir = unzipDir + File.separator + version;
			importDirectory(currentKeyUnzipDir);

			FileUtils.deleteRecursively(currentKeyUnzipDir);

			finishUpdate(version);
			return true;
		} else {
			broadcastError("Unzip was not successful");
			return false;
		}
	}

	private void markUpdating() {
		isUpdating = true;
	}

	private void saveInstalledVersion(int version) {
		// commit() writes synchronously, so the version is persisted before the next step runs.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("pref_installed_data_version", version);
		editor.commit();
	}

	/**
	 * The version is saved before completion is broadcast, then NotifyWorker is scheduled with the
	 * delay from getDelayUntilEvening.
	 */
	private void finishUpdate(int version) {
		saveInstalledVersion(version);

		broadcastComplete();

		NotifyWorker.scheduleTask(NotifyWorker.getDelayUntilEvening());
	}

	private void clearPostCategory() {
		Log.i("Deleting data from PostCategory");
		AppDatabase db = AppDatabase.getInstance(getApplicationContext());
		CompositeDeletable compositeDeletable = new CompositeDeletable();

		compositeDeletable.add(db.getPostCategoryDao());

		compositeDeletable.delete();
	}

	private void broadcastError(String errorMessage) {
		broadcastExtra("databaseUpdateError", errorMessage);
	}

	/**
	 * Tables are imported in this fixed order. A table whose CSV file is absent is skipped, so a
	 * directory may hold any subset.
	 */
	private void importDirectory(String path) throws IOException {
		Log.d("Inserting data from " + path);

		importTable(path, "posts");
		importTable(path, "featured_posts");
		importTable(path, "post_category");
		importTable(path, "categories");
		importTable(path, "users");
		importTable(path, "general");
	}

	private void importTable(String path, String tableName) throws IOException {
		Log.d("Thread Name: " + Thread.currentThread().getName());

		File input = csvFile(path, tableName);

		if (!input.exists()) {
			Log.d("data for " + tableName + " doesn't exist for this data update version");
			return;
		}

		// post_category rows are not replaced by id, so the table is emptied each time a
		// post_category.csv is found, and its rows are inserted as read.
		if ("post_category".equals(tableName)) {
			clearPostCategory();
		}

		int checkedColumn = getCheckedColumn(tableName);

		long startTime = System.currentTimeMillis();

		try (FileInputStream fileInputStream = new FileInputStream(input)) {
			csvParser = new CsvReader().parse(new InputStreamReader(fileInputStream));
			CsvRow header = csvParser.nextRow();
			if (header != null) {
				// The first CSV row is the header: its fields become the column list, with one
				// placeholder per column. For a header of id,title,date the query is INSERT INTO
				// posts ( id,title,date ) VALUES ( ?,?,? );.
				ArrayList<String> qMarks = new ArrayList<>();
				for (int i = 0; i < header.getFields().size(); i++) {
					qMarks.add("?");
				}

				String insertQuery = "INSERT INTO " + tableName + " ( " + TextUtils.join(",",
						header.getFields()) + " ) VALUES ( " + TextUtils.join(",", qMarks) + " );";

				Log.d("Query: " + insertQuery);

				CsvRow readRow;
				while ((readRow = csvParser.nextRow()) != null) {
					if (tableName.equals("post_category")) {
						executeInsert(insertQuery, readRow);
					} else if (!isMissingRecord(checkedColumn, readRow)) {
						deleteRow(Integer.valueOf(readRow.getField(0)), tableName);
						executeInsert(insertQuery, readRow);
					} else {
						// a row with an empty checked column is only removed
						deleteRow(Integer.valueOf(readRow.getField(0)), tableName);
					}

					// Counted and broadcast once per data row; the header is excluded.
					processedRows++;
					broadcastProgress(processedRows, totalRows);
				}
			}
		} finally {
			// csvParser is a field that is reassigned for each table and closed even when a read
			// throws.
			if (csvParser != null) {
				csvParser.close();
			}
		}

		long endTime = System.currentTimeMillis();
		long totalTime = endTime - startTime;

		Log.d("Total Time: " + totalTime + " for table: " + tableName);
	}

	private boolean isMissingRecord(int checkedColumn, CsvRow readRow) {
		// A checkedColumn of -1 never marks a row as missing; otherwise an empty field at that
		// index does, so the row needs at least checkedColumn + 1 fields.
		return checkedColumn != -1 && readRow.getField(checkedColumn).isEmpty();
	}

	private void deleteRow(int id, String tableName) {
		// The id is an int, so only a number is concatenated into the SQL.
		String deleteQuery = "DELETE FROM " + tableName + " WHERE id = " + id + ";";
		Log.d("Query: " + deleteQuery);
		database.g().a().a(deleteQuery);
	}

	private void executeInsert(String insertQuery, CsvRow readRow) {
		Log.d(insertQuery);
		// Fields are passed as bind arguments in CSV order, matching the column order of the
		// header.
		database.g().a().a(insertQuery, readRow.getFields().toArray());
	}

	private File csvFile(String path, String tableName) {
		// Builds <path>/<tableName>.csv, for example unzip_dir/5/posts.csv.
		return new File(path + File.separator + tableName + ".csv");
	}

	/**
	 * Progress and total go out as int extras on a PROGRESS_UPDATE local broadcast, which stays
	 * inside this app's process.
	 */
	private void broadcastProgress(int processedRows, int totalRows) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

		Intent intent = new Intent();
		intent.setAction("response.to.anti.islam.android.service.action.PROGRESS_UPDATE");
		intent.putExtra("databaseUpdateProgress", processedRows);
		intent.putExtra("databaseUpdateTotalProgress", totalRows);

		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Completion and error notices share the PROGRESS_UPDATE action and differ only by extra name.
	 * The value is a string, "true" for completion.
	 */
	private void broadcastExtra(String extraName, String extraValue) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

		Intent intent = new Intent();
		intent.setAction("response.to.anti.islam.android.service.action.PROGRESS_UPDATE");
		intent.putExtra(extraName, extraValue);

		localBroadcastManager.sendBroadcast(intent);
	}
}
