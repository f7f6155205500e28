/*
 * Takes the "type" and "id" extras once in onCreate. Then, on each resume, it queries the row with
 * that _ID from ruslak for "rus" or from lakrus for anything else, and puts its word and
 * translation into the two text views. The Edit button passes on the same two extras unchanged.
 * The DBHelper lives from onCreate to onDestroy.
 */
package ru.alrania.slovar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.alrania.slovar.R;
import ru.alrania.slovar.data.DBContract;
import ru.alrania.slovar.data.DBHelper;

/**
 * Shows one dictionary entry, chosen as in Edit by the "id" and "type" extras, and opens Edit on it.
 */
public class Word extends DrawerActivity {

    private TextView txtWord;
    private TextView txtTranslation;
    private long wordID;
    private String type;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        setUpDrawer();
        // Both extras must be present: getExtras() and type are used without a null check. Any
        // type other than "rus" selects lakrus.
        type = getIntent().getExtras().getString("type");
        wordID = getIntent().getExtras().getLong("id");
        db = new DBHelper(this);
        txtWord = (TextView) findViewById(R.id.txtWord);
        txtTranslation = (TextView) findViewById(R.id.txtTranslation);
    }

    /**
     * Reads the row on every resume, so a change saved in Edit shows after Back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String table = type.equals("rus") ? DBContract.Entry.TABLE_RUSLAK : DBContract.Entry.TABLE_LAKRUS;
        Cursor cursor = db.myDataBase.query(table, null, DBContract.Entry._ID + " = ?",
                new String[]{String.valueOf(wordID)}, null, null, null);
        // If no row has this _ID, the text views are left as they are.
        if (cursor.moveToFirst()) {
            txtWord.setText(cursor.getString(cursor.getColumnIndex(DBContract.Entry.COLUMN_WORD)));
            txtTranslation.setText(cursor.getString(cursor.getColumnIndex(DBContract.Entry.COLUMN_TRANSLATION)));
        }
        // The cursor is read only inside this method, so it is closed before the method returns.
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    public void onClickEditButton(View view) {
        Intent intent = new Intent(this, Edit.class);
        intent.putExtra("id", wordID);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
