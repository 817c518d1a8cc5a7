/*
 * Opens a SQLite database stored under the app's database path and reads single text records from
 * three parallel tables (NIYAM, NIYAM_ENG and NIYAM_HINDI) that share an integer ID key. The
 * constructor opens the database through the helper and stores the connection in the public
 * `database` field. It also records the file's absolute path in the static `dbPath`.
 * copyDatabaseFromAssets overwrites that file with the copy bundled in the app assets, closing
 * `database` on the way, so reopenDatabase must run before any getter queries again. Every getter
 * runs a SELECT by ID, reads only the first row returned and decodes its DESCRIPTION blob into a
 * new TextEntry.
 */
package app.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uses SQLiteOpenHelper for the file name, path and connection lifecycle only. The tables come
 * from the asset copy, because onCreate and onUpgrade do nothing.
 */
public class NiyamDatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Shared connection used by every getter. It is set first by the constructor and replaced by
	 * reopenDatabase; close() closes it, so a getter called between close() and reopenDatabase()
	 * operates on a closed database.
	 */
	public SQLiteDatabase database;
	/**
	 * Static, so the path written by the most recently constructed helper is the one
	 * copyDatabaseFromAssets and reopenDatabase use, for every instance.
	 */
	public static String dbPath = "";

	/**
	 * Kept only so copyDatabaseFromAssets can reach the AssetManager after construction.
	 */
	public final Context context;
	
	public NiyamDatabaseHelper(Context context)
	{
		// Version 1 with a null cursor factory gives default cursors. While the file on disk
		// reports version 1, onUpgrade is never invoked.
		super(context, "NITYANIYAM.sqlite", null, 1);
		
		// Opening here makes SQLiteOpenHelper create the file if it is absent and run the empty
		// onCreate. On a first run the database therefore has no tables until
		// copyDatabaseFromAssets and reopenDatabase have run.
		database = getReadableDatabase();
		this.context = context;
		// Resolves the same file the helper just opened, so the copy and reopen steps act on the
		// file the getters read.
		dbPath = context.getDatabasePath("NITYANIYAM.sqlite").getAbsolutePath();
	}
	
	  /**
	   * Generic form of the fixed getters: the table name and ID are pasted into the SQL text. For
	   * example, getRecord(5, "NIYAM_ENG") runs "SELECT * FROM NIYAM_ENG  WHERE ID =5". The extra
	   * space is ignored by SQLite.
	   */
	  public TextEntry getRecord (int id, String db) {
	    // The empty selection-argument array means the query carries no bound parameters;
	    // everything is in the SQL string itself.
	    Cursor c = database.rawQuery("SELECT * FROM " + db + "  WHERE ID =" + id, new String[]{});
	    TextEntry recieved = new TextEntry();

	    // getCount forces the query to execute. A count of 0 skips straight to returning a
	    // TextEntry whose text was never assigned.
	    if (c.getCount() != 0) {
	        // The cursor starts before the first row, so one moveToNext lands on the first result.
	        // Any further matching rows for the same ID are ignored.
	        if (c.moveToNext()) {
	        	c.getString(c.getColumnIndex("NAME"));
	        	// getBlob on a text column yields its UTF-8 bytes. new String uses the platform
	        	// default charset, which is UTF-8 on Android, so the round trip keeps multi-byte
	        	// characters intact.
	        	recieved.text = new String(c.getBlob(c.getColumnIndex("DESCRIPTION")));
	        }
	    }
	   
	    // Callers get a non-null TextEntry in every case that returns normally; an absent row is
	    // signalled only by text keeping its default value.
	    return recieved;
	}

	  /**
	   * Fetches ID 30 from NIYAM, giving the same result as getRecord(30, "NIYAM").
	   */
	  public TextEntry getNiyamRecord30()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =30 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	// With no matching row, data is returned untouched, so its text keeps the TextEntry
		 	// default rather than causing an error.
		 	if (cursor.getCount() != 0) {
		        // Positions on the first row. If the table held two rows with ID 30, only the one
		        // SQLite returns first would be used.
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	// DESCRIPTION is read as raw bytes and turned into a String with Android's
		        	// default UTF-8 charset.
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Looks up ID 30 in NIYAM_ENG. Its DESCRIPTION bytes are decoded as UTF-8 into
	   * TextEntry.text, and a missing row leaves text at its default.
	   */
	  public TextEntry getEnglishRecord30()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =30 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Looks up ID 30 in NIYAM_HINDI. Multi-byte characters decode correctly because new String
	   * uses Android's UTF-8 default charset.
	   */
	  public TextEntry getHindiRecord30()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =30 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Returns NIYAM row 29's DESCRIPTION, or an unfilled TextEntry when the query finds nothing.
	   */
	  public TextEntry getNiyamRecord29()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =29 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Equivalent to getRecord(29, "NIYAM_ENG"): only the first result row is read.
	   */
	  public TextEntry getEnglishRecord29()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =29 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 29 from NIYAM_HINDI, decoding DESCRIPTION with the UTF-8 default charset; no row
	   * means text is left unset.
	   */
	  public TextEntry getHindiRecord29()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =29 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Takes the first NIYAM row with ID 28. Rows beyond the first are ignored.
	   */
	  public TextEntry getNiyamRecord28()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =28 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG entry 28. A zero-row result returns a fresh TextEntry with no text assigned.
	   */
	  public TextEntry getEnglishRecord28()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =28 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Same as getRecord(28, "NIYAM_HINDI"), decoding DESCRIPTION with UTF-8.
	   */
	  public TextEntry getHindiRecord28()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =28 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 27 in NIYAM. getCount of zero short-circuits to an untouched TextEntry.
	   */
	  public TextEntry getNiyamRecord27()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =27 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 27 from NIYAM_ENG via the shared `database`, which must still be open.
	   */
	  public TextEntry getEnglishRecord27()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =27 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Entry 27 of NIYAM_HINDI, with the first matching row's DESCRIPTION decoded as UTF-8.
	   */
	  public TextEntry getHindiRecord27()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =27 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM lookup for ID 26, equivalent to getRecord(26, "NIYAM").
	   */
	  public TextEntry getNiyamRecord26()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =26 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 26. The text stays at its TextEntry default when no such ID exists.
	   */
	  public TextEntry getEnglishRecord26()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =26 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 26 from NIYAM_HINDI. Only the first row returned by SQLite is decoded.
	   */
	  public TextEntry getHindiRecord26()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =26 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Fetches ID 25 from NIYAM, turning its DESCRIPTION bytes into a String with Android's UTF-8
	   * default.
	   */
	  public TextEntry getNiyamRecord25()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =25 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG entry 25, the same as getRecord(25, "NIYAM_ENG").
	   */
	  public TextEntry getEnglishRecord25()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =25 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 25 in NIYAM_HINDI. An empty result yields a TextEntry whose text was never set.
	   */
	  public TextEntry getHindiRecord25()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =25 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads the first NIYAM row with ID 24 and copies its DESCRIPTION into the result.
	   */
	  public TextEntry getNiyamRecord24()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =24 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG lookup for 24, requiring `database` to be open, as after construction or
	   * reopenDatabase.
	   */
	  public TextEntry getEnglishRecord24()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =24 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Entry 24 from NIYAM_HINDI, decoded as UTF-8; no match returns an untouched TextEntry.
	   */
	  public TextEntry getHindiRecord24()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =24 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 23 in NIYAM, identical in result to getRecord(23, "NIYAM").
	   */
	  public TextEntry getNiyamRecord23()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =23 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_ENG row 23. If several rows share ID 23, only the first is used.
	   */
	  public TextEntry getEnglishRecord23()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =23 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI entry 23, with DESCRIPTION bytes decoded using Android's UTF-8 default
	   * charset.
	   */
	  public TextEntry getHindiRecord23()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =23 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Fetches ID 22 from NIYAM. A zero count returns data without touching text.
	   */
	  public TextEntry getNiyamRecord22()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =22 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 22, the same as getRecord(22, "NIYAM_ENG").
	   */
	  public TextEntry getEnglishRecord22()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =22 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 22 from NIYAM_HINDI into a new TextEntry, or leaves it unfilled when absent.
	   */
	  public TextEntry getHindiRecord22()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =22 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM entry 21. The first result row's DESCRIPTION becomes the text.
	   */
	  public TextEntry getNiyamRecord21()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =21 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Looks up ID 21 in NIYAM_ENG through the shared connection, decoding with UTF-8.
	   */
	  public TextEntry getEnglishRecord21()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =21 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 21, equivalent to getRecord(21, "NIYAM_HINDI").
	   */
	  public TextEntry getHindiRecord21()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =21 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 20 from NIYAM. No row means the returned TextEntry keeps its default text.
	   */
	  public TextEntry getNiyamRecord20()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =20 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_ENG entry 20; extra rows with the same ID are never visited.
	   */
	  public TextEntry getEnglishRecord20()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =20 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI lookup for 20, decoding DESCRIPTION as UTF-8.
	   */
	  public TextEntry getHindiRecord20()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =20 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Fetches ID 19 from NIYAM, the same as getRecord(19, "NIYAM").
	   */
	  public TextEntry getNiyamRecord19()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =19 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 19. An empty result returns an untouched TextEntry.
	   */
	  public TextEntry getEnglishRecord19()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =19 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 19 from NIYAM_HINDI; multi-byte text survives because the default charset is
	   * UTF-8.
	   */
	  public TextEntry getHindiRecord19()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =19 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM entry 18, taken from the first matching row only.
	   */
	  public TextEntry getNiyamRecord18()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =18 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 18 in NIYAM_ENG, equivalent to getRecord(18, "NIYAM_ENG").
	   */
	  public TextEntry getEnglishRecord18()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =18 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI row 18 into a new TextEntry, or leaves text unset when the ID is
	   * missing.
	   */
	  public TextEntry getHindiRecord18()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =18 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Looks up ID 17 in NIYAM; the shared `database` must be open for the rawQuery to succeed.
	   */
	  public TextEntry getNiyamRecord17()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =17 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG entry 17, with DESCRIPTION bytes decoded via Android's UTF-8 default.
	   */
	  public TextEntry getEnglishRecord17()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =17 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 17 from NIYAM_HINDI, the same as getRecord(17, "NIYAM_HINDI").
	   */
	  public TextEntry getHindiRecord17()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =17 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 16. A zero count skips decoding and returns the fresh TextEntry.
	   */
	  public TextEntry getNiyamRecord16()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =16 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 16 from NIYAM_ENG; only the first row returned is used.
	   */
	  public TextEntry getEnglishRecord16()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =16 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI entry 16, decoded as UTF-8 into TextEntry.text.
	   */
	  public TextEntry getHindiRecord16()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =16 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Fetches ID 15 from NIYAM. getNiyamRecord15Alt runs the same query apart from whitespace.
	   */
	  public TextEntry getNiyamRecord15()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =15 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 15, equivalent to getEnglishRecord15Alt and to getRecord(15, "NIYAM_ENG").
	   */
	  public TextEntry getEnglishRecord15()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =15 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 15 from NIYAM_HINDI; no match leaves text at its TextEntry default.
	   */
	  public TextEntry getHindiRecord15()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =15 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM entry 14. getNiyamRecord14Alt differs only in spacing, so both return the same row.
	   */
	  public TextEntry getNiyamRecord14()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =14 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 14 in NIYAM_ENG, with DESCRIPTION decoded using the UTF-8 default charset.
	   */
	  public TextEntry getEnglishRecord14()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =14 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 14, the same result as getHindiRecord14Alt.
	   */
	  public TextEntry getHindiRecord14()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =14 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 13 from NIYAM; an empty result returns an unfilled TextEntry.
	   */
	  public TextEntry getNiyamRecord13()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =13 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG entry 13, matching getEnglishRecord13Alt, whose SQL differs only in spacing.
	   */
	  public TextEntry getEnglishRecord13()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =13 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 13 from NIYAM_HINDI. Only the first matching row's DESCRIPTION is decoded.
	   */
	  public TextEntry getHindiRecord13()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =13 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 12, equivalent to getRecord(12, "NIYAM") and to getNiyamRecord12Alt.
	   */
	  public TextEntry getNiyamRecord12()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =12 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 12 from NIYAM_ENG; a missing row yields a TextEntry with no text assigned.
	   */
	  public TextEntry getEnglishRecord12()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =12 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI entry 12, decoding bytes with Android's UTF-8 default.
	   */
	  public TextEntry getHindiRecord12()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =12 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * The space after '=' is ignored by SQLite, so this returns the same NIYAM row 11 as
	   * getNiyamRecord11Alt.
	   */
	  public TextEntry getNiyamRecord11()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 11 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 11. The lack of a trailing space makes no difference to the query.
	   */
	  public TextEntry getEnglishRecord11()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 11";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI row 11; an empty result returns the TextEntry untouched.
	   */
	  public TextEntry getHindiRecord11()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 11";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM entry 10, the same row that getNiyamRecord10Alt reads.
	   */
	  public TextEntry getNiyamRecord10()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =10 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 10 in NIYAM_ENG, with its DESCRIPTION decoded as UTF-8.
	   */
	  public TextEntry getEnglishRecord10()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =10 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 10, equivalent to getRecord(10, "NIYAM_HINDI").
	   */
	  public TextEntry getHindiRecord10()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =10 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 9 from NIYAM; getNiyamRecord9Alt issues the same query apart from whitespace.
	   */
	  public TextEntry getNiyamRecord9()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =9 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG entry 9. No match leaves text at its default.
	   */
	  public TextEntry getEnglishRecord9()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =9 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 9 from NIYAM_HINDI; only the first result row is decoded.
	   */
	  public TextEntry getHindiRecord9()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =9 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 8, identical in result to getNiyamRecord8Alt, whose SQL only drops the trailing
	   * space.
	   */
	  public TextEntry getNiyamRecord8()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =8 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 8 from NIYAM_ENG through the shared connection, decoding with UTF-8.
	   */
	  public TextEntry getEnglishRecord8()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =8 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI entry 8, the same as getRecord(8, "NIYAM_HINDI").
	   */
	  public TextEntry getHindiRecord8()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =8 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 7 in NIYAM. A zero count returns the fresh TextEntry without setting text.
	   */
	  public TextEntry getNiyamRecord7()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =7 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 7, the same row as getEnglishRecord7Alt.
	   */
	  public TextEntry getEnglishRecord7()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =7 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 7 from NIYAM_HINDI, with DESCRIPTION bytes decoded as UTF-8.
	   */
	  public TextEntry getHindiRecord7()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =7 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM entry 6; getNiyamRecord6Alt runs exactly the same SQL string.
	   */
	  public TextEntry getNiyamRecord6()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =6 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 6 from NIYAM_ENG. An empty result returns an untouched TextEntry.
	   */
	  public TextEntry getEnglishRecord6()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =6 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 6, equivalent to getHindiRecord6Alt.
	   */
	  public TextEntry getHindiRecord6()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =6 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 5 from NIYAM, the same query text as getNiyamRecord5Alt.
	   */
	  public TextEntry getNiyamRecord5()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =5 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG entry 5, the same as getRecord(5, "NIYAM_ENG").
	   */
	  public TextEntry getEnglishRecord5()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =5 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 5 in NIYAM_HINDI; only the first matching row's DESCRIPTION is used.
	   */
	  public TextEntry getHindiRecord5()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =5 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 4. getNiyamRecord4Alt omits the trailing space and returns the same data.
	   */
	  public TextEntry getNiyamRecord4()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =4 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 4 from NIYAM_ENG, decoding its blob with Android's UTF-8 default.
	   */
	  public TextEntry getEnglishRecord4()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =4 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI entry 4. A missing row leaves text at its TextEntry default.
	   */
	  public TextEntry getHindiRecord4()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =4 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 3 from NIYAM, the same row that getNiyamRecord3Alt reads.
	   */
	  public TextEntry getNiyamRecord3()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =3 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 3, equivalent to getEnglishRecord3Alt.
	   */
	  public TextEntry getEnglishRecord3()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =3 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads ID 3 from NIYAM_HINDI into a new TextEntry.
	   */
	  public TextEntry getHindiRecord3()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =3 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM entry 2. getNiyamRecord2Alt uses an identical query and getNiyamRecord2Alt2 differs
	   * only in spacing.
	   */
	  public TextEntry getNiyamRecord2()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * ID 2 in NIYAM_ENG. An empty result returns the TextEntry without text set.
	   */
	  public TextEntry getEnglishRecord2()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 2, the same as getRecord(2, "NIYAM_HINDI").
	   */
	  public TextEntry getHindiRecord2()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Returns the same NIYAM row as getNiyamRecord8; SQLite ignores the missing trailing space.
	   */
	  public TextEntry getNiyamRecord8Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =8";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Same NIYAM_ENG row 8 as getEnglishRecord8, decoded as UTF-8.
	   */
	  public TextEntry getEnglishRecord8Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =8";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI ID 8, matching getHindiRecord8 in result.
	   */
	  public TextEntry getHindiRecord8Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =8";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM ID 7 again, equivalent to getNiyamRecord7.
	   */
	  public TextEntry getNiyamRecord7Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =7";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Same result as getEnglishRecord7: first NIYAM_ENG row with ID 7, or an unfilled TextEntry.
	   */
	  public TextEntry getEnglishRecord7Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =7";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI ID 7, identical in outcome to getHindiRecord7.
	   */
	  public TextEntry getHindiRecord7Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =7";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Runs exactly the SQL that getNiyamRecord6 runs, so callers can use either.
	   */
	  public TextEntry getNiyamRecord6Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =6 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 6, the same query text as getEnglishRecord6.
	   */
	  public TextEntry getEnglishRecord6Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =6 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI row 6, matching getHindiRecord6.
	   */
	  public TextEntry getHindiRecord6Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =6 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM ID 5, with the same SQL string as getNiyamRecord5.
	   */
	  public TextEntry getNiyamRecord5Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =5 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Same NIYAM_ENG row 5 as getEnglishRecord5; a missing row leaves text unset.
	   */
	  public TextEntry getEnglishRecord5Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =5 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI ID 5, equivalent to getHindiRecord5.
	   */
	  public TextEntry getHindiRecord5Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =5 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 4 without the trailing space, returning what getNiyamRecord4 returns.
	   */
	  public TextEntry getNiyamRecord4Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =4";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 4, the same result as getEnglishRecord4.
	   */
	  public TextEntry getEnglishRecord4Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =4";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * The spaces around 3 do not change the match, so this equals getNiyamRecord3.
	   */
	  public TextEntry getNiyamRecord3Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 3 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 3, matching getEnglishRecord3 despite the different spacing.
	   */
	  public TextEntry getEnglishRecord3Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 3";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI row 3, the same as getHindiRecord3.
	   */
	  public TextEntry getHindiRecord3Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 3";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Same SQL text as getNiyamRecord2, so the result is NIYAM row 2.
	   */
	  public TextEntry getNiyamRecord2Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 2, identical in query and result to getEnglishRecord2.
	   */
	  public TextEntry getEnglishRecord2Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 2, matching getHindiRecord2.
	   */
	  public TextEntry getHindiRecord2Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * A third route to NIYAM row 2; the space after '=' does not affect the match.
	   */
	  public TextEntry getNiyamRecord2Alt2()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 2 with extra spacing, returning the same row as getEnglishRecord2.
	   */
	  public TextEntry getEnglishRecord2Alt2()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI row 2, the same outcome as getHindiRecord2 and getHindiRecord2Alt.
	   */
	  public TextEntry getHindiRecord2Alt2()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 2 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM ID 14 with spaces around the number, equal in result to getNiyamRecord14.
	   */
	  public TextEntry getNiyamRecord14Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 14 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 14, matching getEnglishRecord14.
	   */
	  public TextEntry getEnglishRecord14Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 14 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI ID 14, the same as getHindiRecord14; a missing row leaves text unset.
	   */
	  public TextEntry getHindiRecord14Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 14";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 13, equivalent to getNiyamRecord13.
	   */
	  public TextEntry getNiyamRecord13Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 13 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_ENG ID 13, the same as getEnglishRecord13.
	   */
	  public TextEntry getEnglishRecord13Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 13 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 13 decoded as UTF-8, matching getHindiRecord13.
	   */
	  public TextEntry getHindiRecord13Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 13 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM ID 12, returning what getNiyamRecord12 returns.
	   */
	  public TextEntry getNiyamRecord12Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 12 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 12; SQLite ignores the extra spacing, so the result equals
	   * getEnglishRecord12.
	   */
	  public TextEntry getEnglishRecord12Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 12 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI ID 12, the same as getHindiRecord12.
	   */
	  public TextEntry getHindiRecord12Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 12 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 11 without the space after '=', equal in result to getNiyamRecord11.
	   */
	  public TextEntry getNiyamRecord11Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID =11 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 11, matching getEnglishRecord11.
	   */
	  public TextEntry getEnglishRecord11Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID =11 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI row 11; an empty result returns a TextEntry with default text.
	   */
	  public TextEntry getHindiRecord11Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID =11 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM ID 10, the same row as getNiyamRecord10.
	   */
	  public TextEntry getNiyamRecord10Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 10";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_ENG row 10, equivalent to getEnglishRecord10.
	   */
	  public TextEntry getEnglishRecord10Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 10";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI ID 10, matching getHindiRecord10.
	   */
	  public TextEntry getHindiRecord10Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 10";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM row 9, the same outcome as getNiyamRecord9.
	   */
	  public TextEntry getNiyamRecord9Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 9";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG ID 9, equivalent to getEnglishRecord9.
	   */
	  public TextEntry getEnglishRecord9Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 9";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * Reads NIYAM_HINDI row 9, matching getHindiRecord9.
	   */
	  public TextEntry getHindiRecord9Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 9";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM ID 15, the same row as getNiyamRecord15.
	   */
	  public TextEntry getNiyamRecord15Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM WHERE ID = 15 ";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_ENG row 15, returning what getEnglishRecord15 returns.
	   */
	  public TextEntry getEnglishRecord15Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_ENG WHERE ID = 15";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

	  /**
	   * NIYAM_HINDI ID 15, equivalent to getHindiRecord15 and to getRecord(15, "NIYAM_HINDI").
	   */
	  public TextEntry getHindiRecord15Alt()
		{
		 	TextEntry data = new TextEntry();
			String selectQuery = "SELECT * FROM NIYAM_HINDI WHERE ID = 15";

		 	Cursor cursor = database.rawQuery(selectQuery, new String[] {});

		 	if (cursor.getCount() != 0) {
		        if (cursor.moveToNext()) {
		        	cursor.getString(cursor.getColumnIndex("NAME"));
		        	data.text = new String(cursor.getBlob(cursor.getColumnIndex("DESCRIPTION")));
		        }
		 	}
		    return data;
		}

    // Replaces the database file with the copy bundled in the assets
    public void copyDatabaseFromAssets () {
        // Any Throwable from the body reaches the outer catch and is rethrown unchanged. This lets
        // the checked IOException from assets.open escape without a throws clause.
        try {
      	// Probe connection, kept separate from the helper's own connection and from `database`.
      	SQLiteDatabase dbTest = null;
        try
        {
            // Opening read-write fails with SQLiteException when the file does not exist yet. That
            // case is caught and dbTest stays null.
            dbTest = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        catch (SQLiteException e)
        {
        }
        // Only a probe that actually opened is closed, so a fresh install with no file passes
        // straight through.
        if (dbTest != null)
        {
            dbTest.close();
        }
        // Ensures the database file, and the databases directory holding it, exist before
        // FileOutputStream writes to dbPath. If the file is new, the empty onCreate runs.
        getReadableDatabase();
        // Closes `database` and the helper's connection so no open connection holds the file while
        // it is overwritten. From here on, getters fail until reopenDatabase is called.
        close();
          
          // Uses the context stored by the constructor; the asset name matches the database file
          // name.
          AssetManager assets = context.getAssets();
          String assetName="NITYANIYAM.sqlite";
          // A missing asset throws IOException here. That is outside the inner try, so it
          // propagates through sneakyThrow to the caller.
          InputStream is = assets.open(assetName);
          OutputStream os = null;
          try {
              // FileOutputStream without an append flag truncates the existing file, so the asset
              // bytes replace the old contents entirely.
              os = new FileOutputStream(dbPath);
              // Copy buffer size; it only affects how many read/write rounds the copy takes, not
              // the result.
              byte[] buffer = new byte[1024];
              int length;
              // Copies until read returns 0 or -1. For a 2500-byte asset the loop writes 1024,
              // 1024 and 452 bytes, then read returns -1 and the loop ends.
              while ((length = is.read(buffer)) > 0)
              {
                 os.write(buffer, 0, length);
              }
              
              // Flushed and closed before the input stream, so the whole database is on disk once
              // this returns normally.
              os.flush();
              os.close();
              is.close();  
     	  }
     	 catch (IOException e) {
   	}
        } catch (Throwable e) {
            // sneakyThrow never returns. Writing throw here tells the compiler the catch block
            // cannot fall through.
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Opens dbPath read-write directly rather than through the helper, and replaces `database`. It
     * throws SQLiteException if the file is absent, so it belongs after copyDatabaseFromAssets.
     */
    public void reopenDatabase() {
    	database = SQLiteDatabase.openDatabase(dbPath, null,SQLiteDatabase.OPEN_READWRITE);
    }

	/**
	 * Left empty because tables come from the copied asset; a file created by the helper starts
	 * with no tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	/**
	 * With the version fixed at 1 in the constructor, this is reached only if a file on disk
	 * reports an older version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	/**
	 * Closes the connection held in `database` before the helper's own, covering the case where
	 * reopenDatabase replaced `database` with a connection the helper does not track.
	 */
	@Override
	public synchronized void close()
	{
		if(database != null)
			database.close();
		if(database != null)
			database.close();
		
		// Releases the connection SQLiteOpenHelper cached from getReadableDatabase.
		super.close();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The generic cast is unchecked and erased at runtime, so the original Throwable is thrown
		// as is. At the call site T is inferred as RuntimeException, so the compiler requires no
		// declaration.
		throw (T) thrown;
	}
}
