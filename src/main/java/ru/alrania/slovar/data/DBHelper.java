/*
 * Gives the app a prebuilt SQLite dictionary copied from its assets and runs prefix searches over
 * two word tables. The constructor records the database folder in the static DB_PATH, copies the
 * asset file through createDatabaseAlt when no file exists yet, and only then opens it, so the
 * copy comes before SQLiteOpenHelper first touches the file. Each query method refreshes
 * myDataBase and returns a cursor that the caller is responsible for closing. The empty onCreate
 * and onUpgrade leave the copied schema as it is.
 */
package ru.alrania.slovar.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static String DB_PATH = "";
    private static String DB_NAME = "slovar.db";
    private final Context myContext;
    public SQLiteDatabase myDataBase;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        // Static and overwritten by every instance; openDataBase and checkDataBase build their
        // path from it, so they need a helper to have been constructed first.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        // Must run before getWritableDatabase: otherwise the helper would create an empty database
        // file, and since that file would then exist, the asset would never be copied.
        createDatabaseAlt();
        myDataBase = getWritableDatabase();
    }

    /**
     * The prefix match is case-insensitive only if filter is passed in upper case, because only
     * the column is wrapped in UPPER.
     */
    public Cursor getRusWords(String filter) {
        myDataBase = this.getReadableDatabase();
        // filter is bound as an argument; a % or _ inside it still works as a LIKE wildcard.
        return myDataBase.query(DBContract.Entry.TABLE_RUSLAK, null, "UPPER("+ DBContract.Entry.COLUMN_WORD + ") LIKE ? ",
                new String[] {filter +"%"},null,null, null);
    }

    /**
     * Returns only the word column of every row, with no filter.
     */
    public Cursor getOnlyRusWords() {
        myDataBase = this.getReadableDatabase();
        return myDataBase.query(DBContract.Entry.TABLE_RUSLAK, new String[]{DBContract.Entry.COLUMN_WORD},
                null,null,null,null, null);
    }

    /**
     * Same prefix search as getRusWords, but limited to rows whose favorites value is 1.
     */
    public Cursor getFavoriteRusWords(String filter) {
        myDataBase = this.getReadableDatabase();
        return myDataBase.query(DBContract.Entry.TABLE_RUSLAK, null, DBContract.Entry.COLUMN_FAVORITES + " = 1 AND "+
                "UPPER(" + DBContract.Entry.COLUMN_WORD + ") LIKE ? ",
                new String[] {filter +"%"},null,null, null);
    }

    /**
     * The lakrus counterpart of getRusWords, with the same case and wildcard rules.
     */
    public Cursor getLakWords(String filter) {
        myDataBase = this.getReadableDatabase();
        return myDataBase.query(DBContract.Entry.TABLE_LAKRUS, null, "UPPER("+ DBContract.Entry.COLUMN_WORD + ") LIKE ? ",
                new String[] {filter +"%"},null,null, null);
    }

    public Cursor getOnlyLakWords() {
        myDataBase = this.getReadableDatabase();
        return myDataBase.query(DBContract.Entry.TABLE_LAKRUS, new String[]{DBContract.Entry.COLUMN_WORD},
                null,null,null,null, null);
    }

    public Cursor getFavoriteLakWords(String filter) {
        myDataBase = this.getReadableDatabase();
        return myDataBase.query(DBContract.Entry.TABLE_LAKRUS, null, DBContract.Entry.COLUMN_FAVORITES + " = 1 AND "+
                "UPPER(" + DBContract.Entry.COLUMN_WORD + ") LIKE ? ",
                new String[] {filter +"%"},null,null, null);
    }


    /**
     * Alternative setup path: it detects the file by opening it, creates the file through the
     * helper when it is missing, closes the handle, and then overwrites the file with the asset
     * copy.
     */
    public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            this.getWritableDatabase();
            myDataBase = getWritableDatabase();
        }
        if (myDataBase.isOpen()) {
            myDataBase.close();
        }
        if (!mDataBaseExist) {
            try {
                copyDataBase();
            } catch (IOException mIOException) {
                // Copy failures are rethrown as an Error, which catch (Exception) blocks do not
                // catch.
                throw new Error(mIOException + "Error copying database");
            }
        }
    }

    /**
     * Used by the constructor; the check is by file existence only, so a file that exists is kept
     * as it is.
     */
    public void createDatabaseAlt() {
        if (!checkDB()) {
            try {
                copyDataBase();
            } catch (IOException mIOException) {
                throw new Error(mIOException + "Error copying database");
            }
        }
    }

    /**
     * Any SQLiteException on the read-only open is swallowed and counts as a missing database, so
     * the method returns false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private boolean checkDB() {
        File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
        if (dbFile.exists()) {
            return true;
        } else {
            // Creates the database folder when it is missing, so that copyDataBase can open its
            // output file there.
            File dir = new File (dbFile.getParent());
            if (!dir.exists()){
                dir.mkdirs();
            }
            return false;
        }
    }

    private void copyDataBase() throws IOException {
        InputStream mInput = myContext.getAssets().open(DB_NAME);
        OutputStream mOutput = new FileOutputStream(myContext.getDatabasePath(DB_NAME).getPath());
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Opens the file read-only at DB_PATH, outside the helper's own handle, and the result
     * replaces myDataBase.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * table goes into the query as a name rather than a bound argument, so it has to be an
     * existing table such as DBContract.Entry.TABLE_RUSLAK.
     */
    public Cursor getAllData(String table) {
        myDataBase = this.getReadableDatabase();
        return myDataBase.query(table, null, null, null, null,
                null, null);
    }

    @Override
    public synchronized void close() {
        // Closes the handle this helper last stored before SQLiteOpenHelper closes its own.
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();

    }

    /**
     * Empty because the tables and data come from the asset copy; if the copied file reports
     * version 0, SQLiteOpenHelper calls this and then marks the file as version 1 without changing
     * the data.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Raising DB_VERSION would call this no-op for existing installs, which would leave their old
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
