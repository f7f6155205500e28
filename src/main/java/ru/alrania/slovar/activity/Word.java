package ru.alrania.slovar.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ru.alrania.slovar.R;
import ru.alrania.slovar.data.DBContract;
import ru.alrania.slovar.data.DBHelper;

/**
 * Shows one dictionary entry, chosen as in Edit by the "id" and "type" extras, and opens Edit on it.
 */
public class Word extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView txtWord;
    private TextView txtTranslation;
    private long wordID;
    private String type;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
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
        if (cursor.moveToFirst()) {
            txtWord.setText(cursor.getString(cursor.getColumnIndex(DBContract.Entry.COLUMN_WORD)));
            txtTranslation.setText(cursor.getString(cursor.getColumnIndex(DBContract.Entry.COLUMN_TRANSLATION)));
        }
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
