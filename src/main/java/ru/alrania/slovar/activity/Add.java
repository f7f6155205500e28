package ru.alrania.slovar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ru.alrania.slovar.R;
import ru.alrania.slovar.data.DBContract;
import ru.alrania.slovar.data.DBHelper;

/**
 * Adds a word to the direction that the spinner picks, "rus" at 0 and "lak" at 1, with the checks
 * and messages of Edit.
 */
public class Add extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Spinner spinner;
    private EditText txtWord;
    private EditText txtTranslation;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView txtVersion = (TextView) headerView.findViewById(R.id.txtVersion);
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            txtVersion.setText("Версия: " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
        String table = spinner.getSelectedItemPosition() == 0 ? DBContract.Entry.TABLE_RUSLAK : DBContract.Entry.TABLE_LAKRUS;
        if (db.myDataBase.insert(table, null, cv) == -1) Toast.makeText(this, "Ошибка при добавлении слова", Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, "Слово \"" + word + "\" добавлено", Toast.LENGTH_SHORT).show();
    }

    public void onClickAddButton(View view) {
        if (txtWord.getText().toString().equals("")) {
            Toast.makeText(this, "Введите слово", Toast.LENGTH_SHORT).show();
        } else if (txtTranslation.getText().toString().equals("")) {
            Toast.makeText(this, "Введите перевод слова", Toast.LENGTH_SHORT).show();
        } else {
            addWord();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_alphabet) {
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
