/*
 * Lists the words marked as favourites in either translation direction, with a spinner choosing
 * the direction and a search box filtering the list. Two loaders, ids 0 for ruslak and 1 for
 * lakrus, both feed one WordsAdapter, and onLoadFinished passes on only the cursor whose loader id
 * equals the spinner position. Choosing a direction forces its loader to reload, typing restarts
 * the current loader with the new filter, and toggling a favourite updates the row and then
 * reloads. MyCursorLoader runs the DBHelper favourites queries off the main thread.
 */
package ru.alrania.slovar.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ru.alrania.slovar.R;
import ru.alrania.slovar.adapters.WordsAdapter;
import ru.alrania.slovar.data.DBHelper;

public class Favorites extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        LoaderManager.LoaderCallbacks<Cursor>, WordsAdapter.OnItemClickListener {

    /**
     * Loader ids double as spinner positions, so the entries of R.array.types are read in this
     * order: 0 for rus and 1 for lak.
     */
    private static final int LOADER_RUS = 0;
    private static final int LOADER_LAK = 1;
    RecyclerView rvList;
    DBHelper db;
    private FrameLayout frame;
    private TextView txtInfo;
    private Spinner spinner;
    /**
     * Last spinner position chosen; refreshCursor restarts this loader. It holds 0 until the
     * spinner first reports a selection.
     */
    private int currentLoader;
    private WordsAdapter wordsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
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
        // One helper is shared by both loaders through onCreateLoader and by the favourite toggle.
        db = new DBHelper(this);
        txtInfo = (TextView) findViewById(R.id.txtInfo);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvList.setLayoutManager(llm);
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, llm.getOrientation());
        rvList.addItemDecoration(itemDecor);
        spinner = (Spinner) findViewById(R.id.favoritesSpinner);
        frame = (FrameLayout) findViewById(R.id.frame);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.types, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The adapter is attached before the loaders start, so onLoadFinished always has somewhere
        // to put a cursor.
        wordsAdapter = new WordsAdapter(this);
        rvList.setAdapter(wordsAdapter);
        wordsAdapter.setOnItemClickListener(this);

        // создаем лоадер для чтения данных
        Bundle bundle = new Bundle(1);
        bundle.putString("filter", "");
        // Both directions start unfiltered from the same bundle.
        getSupportLoaderManager().initLoader(LOADER_RUS, bundle, this);
        getSupportLoaderManager().initLoader(LOADER_LAK, bundle, this);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // forceLoad reruns the loader for the chosen direction. Only that loader's rows are
                // shown; onLoadFinished drops the other one's.
                getSupportLoaderManager().getLoader(position).forceLoad();
                // Recorded so that later search text restarts the loader for this direction.
                currentLoader = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows only the info text when neither table has favourites. These cursors are opened
        // only for counting and are closed at once.
        Cursor rusCursor = db.getFavoriteRusWords(bundle.getString("filter"));
        Cursor lakCursor = db.getFavoriteLakWords(bundle.getString("filter"));
        int rusCount = rusCursor.getCount(), lakCount = lakCursor.getCount();
        rusCursor.close();
        lakCursor.close();
        if (rusCount == 0 && lakCount == 0) {
            spinner.setVisibility(View.INVISIBLE);
            rvList.setVisibility(View.INVISIBLE);
            frame.setVisibility(View.INVISIBLE);
            txtInfo.setVisibility(View.VISIBLE);
        }
        // Lak is selected first and rus second, so rus wins when both have rows. For example, with
        // rusCount 0 and lakCount 3 only the first call runs and position 1 is shown.
        if (lakCount != 0)
            spinner.setSelection(LOADER_LAK);
        if (rusCount != 0)
            spinner.setSelection(LOADER_RUS);
    }

    @Override
    public void onItemClick(long ID) {
        // The direction sent to Word comes from the spinner position at click time, matching the
        // list the row came from.
        int position = spinner.getSelectedItemPosition();
        Intent intent = new Intent(Favorites.this, Word.class);
        intent.putExtra("id", ID);
        //noinspection ConstantConditions
        intent.putExtra("type", position == LOADER_RUS ? "rus" : "lak");
        startActivity(intent);
    }

    @Override
    public void onFavoriteButtonClick(long ID, boolean favorites) {
        String tableName;
        int loader;
        if (spinner.getSelectedItemPosition() == LOADER_RUS) {
            tableName = "ruslak";
            loader = LOADER_RUS;
        } else {
            tableName = "lakrus";
            loader = LOADER_LAK;
        }
        // Toggles the flag: an item reported as favourite stores "0", and any other item stores
        // "1".
        String isFavorites = favorites ? "0" : "1";
        ContentValues cv = new ContentValues();
        cv.put("favorites", isFavorites);
        long rowID = db.myDataBase.update(tableName, cv, "_id= " + ID, null);
        if (rowID == -1) {
            Toast.makeText(this, "Ошибка", Toast.LENGTH_SHORT).show();
        } else {
            // Only the shown direction's loader reloads, so a row that is no longer a favourite
            // drops out of the list.
            getSupportLoaderManager().getLoader(loader).forceLoad();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every bundle passed to initLoader and restartLoader carries "filter", which the new
        // loader keeps for its queries.
        String filter = args.getString("filter");
        return new MyCursorLoader(this, db, id, filter);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Both loaders share one adapter, so a load from the other direction is ignored. For
        // example, with the spinner at 0, a finished load from loader 1 is not shown.
        if (loader.getId() == spinner.getSelectedItemPosition()) wordsAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Any loader reset empties the shared list, whichever direction it belongs to.
        wordsAdapter.swapCursor(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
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

    /**
     * restartLoader drops the current loader and builds a new one through onCreateLoader with this
     * filter. Only the shown direction is filtered; the other keeps its previous filter until it
     * is restarted.
     */
    private void refreshCursor(String filter) {
        Bundle bundle = new Bundle(1);
        bundle.putString("filter", filter);
        getSupportLoaderManager().restartLoader(currentLoader, bundle, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem search = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; the list is
                // already filtered on every change.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter gets the typed length before the reload starts, so it holds the new
                // length when the filtered cursor arrives.
                wordsAdapter.setFilterLength(newText.length());
                refreshCursor(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each handled item starts its screen and finishes this one; any other id only closes the
        // drawer.
        int id = item.getItemId();
        if (id == R.id.nav_add) {
            startActivity(new Intent(this, Add.class));
            finish();
        } else if (id == R.id.nav_alphabet) {
            startActivity(new Intent(this, Alphabet.class));
            finish();
        }else if (id == R.id.nav_about) {
            startActivity(new Intent(this, About.class));
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A CursorLoader whose onLoadInBackground calls DBHelper directly, choosing the query by
     * loaderID. The filter is fixed at construction, so a new filter needs a new loader, which
     * refreshCursor gets through restartLoader.
     */
    static class MyCursorLoader extends CursorLoader {

        final int loaderID;
        DBHelper dbHeler;
        String filter;
        Cursor cursor;

        public MyCursorLoader(Context context, DBHelper db, int id, String filter) {
            super(context);
            dbHeler = db;
            loaderID = id;
            this.filter = filter;
        }

        @Override
        protected Cursor onLoadInBackground() {
            // An id other than 0 or 1 returns whatever cursor is already held, which is null on a
            // fresh loader.
            switch (loaderID) {
                case LOADER_RUS:
                    cursor = dbHeler.getFavoriteRusWords(filter);
                    break;
                case LOADER_LAK:
                    cursor = dbHeler.getFavoriteLakWords(filter);
                    break;
            }
            return cursor;
        }
    }
}
