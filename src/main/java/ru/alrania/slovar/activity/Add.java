/*
 * Reads the word and translation fields, checks that neither is blank, and inserts one row into
 * the table that the spinner picks, reporting the outcome in a toast. The spinner is filled from
 * R.array.types, the same array as MainActivity's spinner, so the positions of the two screens
 * mean the same direction. The DBHelper is created in onCreate and closed in onDestroy, so each
 * insert is made while this screen is alive.
 */
package ru.alrania.slovar.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ru.alrania.slovar.R;
import ru.alrania.slovar.data.DBContract;
import ru.alrania.slovar.data.DBHelper;

/**
 * Adds a word to the direction that the spinner picks, "rus" at 0 and "lak" at 1, with the checks
 * and messages of Edit.
 */
public class Add extends DrawerActivity {

    /**
     * Position 0 selects TABLE_RUSLAK, and any other position selects TABLE_LAKRUS.
     */
    private Spinner spinner;
    private EditText txtWord;
    private EditText txtTranslation;
    /**
     * Opened in onCreate and closed in onDestroy; addWord writes straight through its myDataBase.
     */
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        setUpDrawer();
        db = new DBHelper(this);
        txtWord = (EditText) findViewById(R.id.txtWord);
        txtTranslation = (EditText) findViewById(R.id.txtTranslation);
        spinner = (Spinner) findViewById(R.id.addSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.types, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Saved as Edit saves: both trimmed, the translation lower-cased.
     */
    private void addWord() {
        String word = txtWord.getText().toString().trim();
        String translation = txtTranslation.getText().toString().toLowerCase().trim();
        ContentValues cv = new ContentValues();
        cv.put(DBContract.Entry.COLUMN_WORD, word);
        cv.put(DBContract.Entry.COLUMN_TRANSLATION, translation);
        cv.put(DBContract.Entry.COLUMN_FAVORITES, 0);
        // For example, position 1 writes to TABLE_LAKRUS, which is how EditingTest's Lak entry
        // reaches the Lak list.
        String table = spinner.getSelectedItemPosition() == 0 ? DBContract.Entry.TABLE_RUSLAK : DBContract.Entry.TABLE_LAKRUS;
        // SQLiteDatabase.insert returns -1 when the row can't be written. The success toast quotes
        // the trimmed word, so " гора " is reported as "гора".
        if (db.myDataBase.insert(table, null, cv) == -1) Toast.makeText(this, "Ошибка при добавлении слова", Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, "Слово \"" + word + "\" добавлено", Toast.LENGTH_SHORT).show();
    }

    public void onClickAddButton(View view) {
        // Both checks use the trimmed text, so a field holding only spaces counts as empty. The
        // word is checked first, so with both fields empty only the word message appears, and
        // nothing is inserted in either case.
        if (txtWord.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Введите слово", Toast.LENGTH_SHORT).show();
        } else if (txtTranslation.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Введите перевод слова", Toast.LENGTH_SHORT).show();
        } else {
            addWord();
        }
    }
}
