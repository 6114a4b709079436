/*
 * Ships a prebuilt SQLite file from the app assets and answers category and status queries against
 * it. createDatabase must run before the query methods. It checks for an existing file with a
 * read-only open, and if there is none it opens the helper once and then copies the asset to that
 * path. Each reader builds a list of StatusItem from a cursor and then closes the helper's shared
 * connection, which the next getReadableDatabase call reopens. Favourites live in a fav column set
 * to "1". The two update methods write it, and the favourite queries and getFavoriteValue read it.
 */
package dalnotro.dpandstatus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import dalnotro.dpandstatus.model.StatusItem;

public class StatusDatabase extends SQLiteOpenHelper{

	/**
	 * One name serves for the asset, the helper's database and the copied file, so all three must
	 * match.
	 */
	private static String DATABASE_NAME = "dbstatus.sqlite";
	/**
	 * Static, and overwritten by every constructor call; checkDatabase, copyDatabase and
	 * openDatabase build their file path from it.
	 */
	private static String databasePath = "/data/data/dalnotro.dpandstatus/databases/";
	private final Context context;
	/**
	 * Set only by openDatabase and closed only in close; the query methods use getReadableDatabase
	 * instead.
	 */
	private SQLiteDatabase database;

	public StatusDatabase(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;          
		// the folder where this helper opens its own database
		databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/**
	 * True when the file at databasePath opens read-only; any SQLiteException, including one for a
	 * missing file, is swallowed and yields false.
	 */
	private boolean checkDatabase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Streams the asset in 1024-byte chunks to the database path, replacing whatever the helper
	 * created there; read returns -1 at the end, which stops the loop.
	 */
	private void copyDatabase() throws IOException {
		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		String outFileName = databasePath + DATABASE_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Sets fav to value on every row whose status_id equals id and returns the number of rows
	 * changed, 0 when none match.
	 */
	public int updateFavorite(String id,String tableName,String value)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values =new ContentValues();
		values.put("fav", value);
		return db.update(tableName, values, "status_id = ?", new String[]{String.valueOf(id)});
	}
	
	/**
	 * Same update keyed by item.getKey(), which getStatuses fills from column 1, so items from
	 * that method can be passed straight in.
	 */
	public int updateStatusFavorite(StatusItem item,String tableName,String value)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Log.i("asdf","set_fav: "+item.getLabel()+"id"+item.getKey()+"status"+item.getValue());
		ContentValues values =new ContentValues();
		values.put("fav", value);
		return db.update(tableName, values, "status_id = ?", new String[]{String.valueOf(item.getKey())});
	}

	/**
	 * Returns rows ordered by cat_id, with columns 0, 1 and 2 mapped to key, value and extra; any
	 * failure is logged and yields null rather than an empty list, so callers must check for both.
	 */
	public ArrayList<StatusItem> getCategories(String tableName) {
		ArrayList<StatusItem> infoList = new ArrayList<StatusItem>();
		StatusItem info = null;
		try {
			String query = "select * from " + tableName + " ORDER BY cat_id ASC;";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				do {
					info = new StatusItem();
					info.setKey(c.getString(0));
					info.setValue(c.getString(1));
					info.setExtra(c.getString(2));
					infoList.add(info);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.e("all_measure_data get", "" + e);
			infoList = null;
		}
		return infoList;
	}


	public ArrayList<StatusItem> getFavoriteCategories(String categoryTable,String statusTable) {
		ArrayList<StatusItem> infoList = new ArrayList<StatusItem>();
		StatusItem info = null;
		try {
			// Counts favourite statuses per category: the WHERE on es.fav keeps only joined rows
			// marked "1", so only categories holding at least one favourite appear, e.g. three fav
			// rows in cat 4 give key "4" and extra "3".
			String query = "SELECT es.cat_id,cat.cat_name,count(*) as count\nFROM "+categoryTable+" cat \nLEFT JOIN "+statusTable+" as es ON cat.cat_id=es.cat_id\nWHERE es.fav='1' GROUP BY es.cat_id";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(query,null);
			if (c.moveToFirst()) {
				do {
					info = new StatusItem();
					info.setKey(c.getString(0));
					info.setValue(c.getString(1));
					info.setExtra(c.getString(2));
					infoList.add(info);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.e("all_measure_data fav", "" + e);
			infoList = null;
		}
		return infoList;
	}
	
	/**
	 * Does nothing when checkDatabase finds a file; an IOException from the copy becomes an Error,
	 * which callers' catch (Exception) blocks do not catch.
	 */
	public void createDatabase() throws IOException {
		boolean dbExist = checkDatabase();
		if (!dbExist) {
			// opens (and if needed creates) the database before copying the bundled one over it
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Column 0 is skipped; columns 1, 2 and 3 become key, value and label. catId is bound as a
	 * parameter, but tableName goes into the SQL text, so it must be an existing table name.
	 */
	public ArrayList<StatusItem> getStatuses(String tableName,String catId) {
		ArrayList<StatusItem> infoList = new ArrayList<StatusItem>();
		StatusItem info = null;
		try {
			String query = "select * from " + tableName + " WHERE cat_id=?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(catId)});
			if (c.moveToFirst()) {
				do {
					info = new StatusItem();
					info.setKey(c.getString(1));
					info.setValue(c.getString(2));
					info.setLabel(c.getString(3));
					infoList.add(info);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.e("all_measure_data status", "" + e);
			infoList = null;
		}
		return infoList;
	}

	public void openDatabase() {
		database = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Like getStatuses, but limited to rows whose fav is the string "1"; null on failure.
	 */
	public ArrayList<StatusItem> getFavoriteStatuses(String tableName,String catId) {
		ArrayList<StatusItem> infoList = new ArrayList<StatusItem>();
		StatusItem info = null;
		try {
			String query = "select * from " + tableName + " WHERE cat_id=? AND fav='1'";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(catId)});
			if (c.moveToFirst()) {
				do {
					info = new StatusItem();
					info.setKey(c.getString(1));
					info.setValue(c.getString(2));
					info.setLabel(c.getString(3));
					infoList.add(info);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.e("all_measure_data s fav", "" + e);
			infoList = null;
		}
		return infoList;
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();

	}

	/**
	 * Returns "0" when no row matches, the last row's fav when several do, and null on failure.
	 */
	public String getFavoriteValue(String tableName,String id) {
		String value="0";
		try {
			String query = "select fav from " + tableName + " WHERE status_id=?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
			if (c.moveToFirst()) {
				do {
					 value = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.e("all_measure_data check", "" + e);
			value = null;
		}
		return value;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);

	}
}
