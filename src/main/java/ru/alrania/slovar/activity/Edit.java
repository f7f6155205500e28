/*
 * Shows one dictionary entry for editing and writes the changes back to the same row, optionally
 * followed by a mail about the change. The launching intent's "type" picks the ruslak or lakrus
 * table and its "id" picks the row. onCreate reads these before searchWord fills the fields and
 * enables the edit button. onClickEditButton checks that both fields are filled, then calls
 * saveChange and, if the box is ticked, sendMail. The DBHelper field is shared by loading and
 * saving and is closed in onDestroy. The drawer leaves this screen for the other activities.
 */
package ru.alrania.slovar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ru.alrania.slovar.R;
import ru.alrania.slovar.data.DBHelper;

public class Edit extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * When ticked at save time, a mail chooser follows the save.
     */
    private CheckBox sendCheck;
    private AutoCompleteTextView txtWord;
    private EditText txtMultiLine;
    private Button btnEdit;
    /**
     * Taken from the intent's "id" extra; both searchWord and saveChange address the row by this
     * _id.
     */
    private long wordID;
    /**
     * "rus" selects ruslak and "lak" selects lakrus; any other value makes both loading and saving
     * do nothing.
     */
    private String type = "";
    /**
     * Created in onCreate; its myDataBase handle is used directly for the raw query and the
     * updates.
     */
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string
                .navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The version name goes into the drawer header; if the package lookup fails, the stack
        // trace is printed and the text stays as laid out.
        View headerView = navigationView.getHeaderView(0);
        TextView txtVersion = (TextView) headerView.findViewById(R.id.txtVersion);
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            txtVersion.setText("Версия: " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both extras are read before searchWord runs, since it depends on them.
        type = getIntent().getExtras().getString("type");
        wordID = getIntent().getExtras().getLong("id");
        db = new DBHelper(this);
        // Called before searchWord runs its first query through db.myDataBase.
        db.getWritableDatabase();
        txtWord = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtMultiLine = (EditText) findViewById(R.id.txtMultiLine);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        sendCheck = (CheckBox) findViewById(R.id.sendCheck);
        // The button starts disabled, and searchWord enables it only when a row with this _id
        // exists, so a missing row leaves saving off.
        btnEdit.setEnabled(false);
        searchWord(wordID, type);
    }

    /**
     * Fills the fields from the row with this _id. Any type other than "rus" or "lak" loads
     * nothing. The cursor is closed once the fields are filled.
     */
    private void searchWord(long ID, String type) {
        if (type.equals("rus")) {
            String sqlQuery = "SELECT * FROM ruslak WHERE _id = " + ID;
            Cursor cursorWord = db.myDataBase.rawQuery(sqlQuery, null);
            try {
                if (cursorWord.getCount() != 0) {
                    sendCheck.setEnabled(true);
                    btnEdit.setEnabled(true);
                    btnEdit.setBackgroundResource(R.drawable.button_style);
                    txtMultiLine.setEnabled(true);
                    // Each row read overwrites the fields, so the last one stays; an _id match
                    // gives a single row.
                    while (cursorWord.moveToNext()) {
                        String word = cursorWord.getString(cursorWord.getColumnIndex("word"));
                        String translation = cursorWord.getString(cursorWord.getColumnIndex("translation"));
                        txtWord.setText(word);
                        txtMultiLine.setText(translation);
                        btnEdit.setEnabled(true);
                    }
                }
            } catch (SQLException mSQLException) {
                mSQLException.printStackTrace();
            }
            cursorWord.close();
        } else if (type.equals("lak")) {
            String sqlQuery = "SELECT * FROM lakrus WHERE _id = " + ID;
            Cursor cursorWord = db.myDataBase.rawQuery(sqlQuery, null);
            try {
                if (cursorWord.getCount() != 0) {
                    sendCheck.setEnabled(true);
                    btnEdit.setEnabled(true);
                    btnEdit.setBackgroundResource(R.drawable.button_style);
                    txtMultiLine.setEnabled(true);
                    while (cursorWord.moveToNext()) {
                        String word = cursorWord.getString(cursorWord.getColumnIndex("word"));
                        String translation = cursorWord.getString(cursorWord.getColumnIndex("translation"));
                        txtWord.setText(word);
                        txtMultiLine.setText(translation);
                        btnEdit.setEnabled(true);
                    }
                }
            } catch (SQLException mSQLException) {
                mSQLException.printStackTrace();
            }
            cursorWord.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy; nothing in this activity touches db later.
        db.close();
    }

    /**
     * Writes both fields back to row wordID in the table chosen by type. Only the translation is
     * lowercased, so " House Cat " is stored as "house cat", while the word keeps its case and
     * only loses outer spaces.
     */
    private void saveChange() {
        String word = txtWord.getText().toString().trim();
        String translation = txtMultiLine.getText().toString().toLowerCase().trim();
        ContentValues cv = new ContentValues();
        cv.put("word", word);
        cv.put("translation", translation);
        if (type.equals("rus")) {
            // The where clause is built from wordID, the same _id that searchWord loaded.
            long rowID = db.myDataBase.update("ruslak", cv, "_id= " + wordID, null);
            if (rowID == -1) Toast.makeText(this, "Ошибка при сохранении изменений", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, "Слово \"" + word + "\" отредактировано", Toast.LENGTH_SHORT).show();
        } else if (type.equals("lak")) {
            long rowID = db.myDataBase.update("lakrus", cv, "_id= " + wordID, null);
            if (rowID == -1) Toast.makeText(this, "Ошибка при сохранении изменений", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, "Слово \"" + word + "\" отредактировано", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the current word and translation as an ACTION_SEND intent through a chooser, so the
     * user picks the mail app.
     */
    public void sendMail() {
        // The mail body is built from the field contents as they are at click time, just after the
        // save.
        String email = "Слово: " + txtWord.getText().toString().trim() + " - Перевод: " + txtMultiLine.getText().toString().trim();
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@dictionary.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Редактирование слова в Лакском словаре");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, email);
        // The message/rfc822 type limits the chooser to apps that handle mail.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Выберите E-mail клиент"));
    }

    /**
     * Saves only when both fields are non-empty after trim. The mail is offered only for a save.
     */
    public void onClickEditButton(View view) {
        if (!txtWord.getText().toString().trim().equals("") && !txtMultiLine.getText().toString().trim().equals("")) {
            saveChange();
            if (sendCheck.isChecked()) {
                sendMail();
            }
        } else {
            // Only the first missing field is reported, so with both fields empty only the word
            // prompt appears.
            if (txtWord.getText().toString().trim().equals("")) {
                Toast.makeText(this, "Введите слово", Toast.LENGTH_SHORT).show();
            } else if (txtMultiLine.getText().toString().trim().equals("")) {
                Toast.makeText(this, "Введите перевод слова", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every click, whether or not anything was saved.
        txtWord.setEnabled(true);
    }

    public void onClearBtnClick(View view) {
        // Clears only the word field; the translation stays.
        txtWord.setText("");
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each handled item starts its screen and finishes this one, so back does not return here;
        // any other id only closes the drawer.
        int id = item.getItemId();
        if (id == R.id.nav_add) {
            startActivity(new Intent(this, Add.class));
            finish();
        } else if (id == R.id.nav_alphabet) {
            startActivity(new Intent(this, Alphabet.class));
            finish();
        } else if (id == R.id.nav_favorites) {
            startActivity(new Intent(this, Favorites.class));
            finish();
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, About.class));
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
