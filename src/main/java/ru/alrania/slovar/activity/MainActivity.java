/*
 * Keeps the spinner, the search view and the list in step. A spinner selection or a query change
 * stores the filter and calls refreshCursor, which restarts the loader whose id is the spinner
 * position and passes the filter in a Bundle. WordsLoader runs the DBHelper query in the
 * background, and onLoadFinished hands the cursor to WordsAdapter only if its id still matches the
 * spinner. A row click opens Word with the row id and direction. A star click writes the inverted
 * flag straight to the table and then reloads.
 */
package ru.alrania.slovar.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ru.alrania.slovar.R;
import ru.alrania.slovar.adapters.WordsAdapter;
import ru.alrania.slovar.data.DBContract;
import ru.alrania.slovar.data.DBHelper;

/**
 * The dictionary: the words of the direction that the spinner picks, filtered by the prefix typed
 * in the search view. As in Favorites, the spinner position is the loader id, "rus" at 0 and "lak"
 * at 1.
 */
public class MainActivity extends DrawerActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, WordsAdapter.OnItemClickListener {

    /**
     * Matches spinner position 0. onItemClick, onFavoriteButtonClick and WordsLoader treat any
     * other id or position as the Lak direction.
     */
    private static final int LOADER_RUS = 0;
    RecyclerView rvList;
    DBHelper db;
    private Spinner spinner;
    private WordsAdapter wordsAdapter;
    /**
     * Starts empty, so the first load lists the whole direction. After that it holds the
     * upper-cased query text.
     */
    private String filter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        db = new DBHelper(this);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvList.setLayoutManager(llm);
        rvList.addItemDecoration(new DividerItemDecoration(this, llm.getOrientation()));
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.types, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        wordsAdapter = new WordsAdapter(this);
        rvList.setAdapter(wordsAdapter);
        wordsAdapter.setOnItemClickListener(this);
        // The spinner reports its first selection once laid out, which makes the first load.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshCursor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onItemClick(long ID) {
        Intent intent = new Intent(this, Word.class);
        intent.putExtra("id", ID);
        // Word maps "rus" to the ruslak table and any other value to lakrus, so this keeps both
        // screens on the same table.
        intent.putExtra("type", spinner.getSelectedItemPosition() == LOADER_RUS ? "rus" : "lak");
        startActivity(intent);
    }

    @Override
    public void onFavoriteButtonClick(long ID, boolean favorites) {
        String tableName = spinner.getSelectedItemPosition() == LOADER_RUS
                ? DBContract.Entry.TABLE_RUSLAK : DBContract.Entry.TABLE_LAKRUS;
        // The click passes the current state, so the stored flag is its inverse.
        ContentValues cv = new ContentValues();
        cv.put(DBContract.Entry.COLUMN_FAVORITES, favorites ? 0 : 1);
        // The row is matched by _ID in the table that the spinner shows now. The reload afterwards
        // lets the star show the new flag, as DictionaryTest checks after each click.
        db.myDataBase.update(tableName, cv, DBContract.Entry._ID + " = ?", new String[]{String.valueOf(ID)});
        refreshCursor();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args always comes from refreshCursor, which is the only caller of restartLoader here, so
        // the "filter" key is always present.
        return new WordsLoader(this, db, id, args.getString("filter"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A load of the direction that the spinner has just left is not shown.
        if (loader.getId() == spinner.getSelectedItemPosition()) {
            // Both directions can have a loader at once because their ids differ. For example,
            // after switching from 0 to 1, a late result from loader 0 carries id 0, not 1, and is
            // dropped, so the Lak rows stay.
            wordsAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter lets go of the cursor that the reset loader is about to close.
        wordsAdapter.swapCursor(null);
    }

    /**
     * Reloads the chosen direction with the current filter.
     */
    private void refreshCursor() {
        Bundle bundle = new Bundle(1);
        bundle.putString("filter", filter);
        // restartLoader drops any load still running under this id and starts a new one with the
        // new filter, so rapid typing shows only the latest query.
        getSupportLoaderManager().restartLoader(spinner.getSelectedItemPosition(), bundle, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem search = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default, since filtering already
                // happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter gets the length of the text as typed. In DictionaryTest, "мА" gives
                // a highlight that ends at 2 in "мать".
                wordsAdapter.setFilterLength(newText.length());
                // DBHelper matches the prefix against the upper-cased word.
                filter = newText.toUpperCase();
                refreshCursor();
                return true;
            }
        });
        return true;
    }

    /**
     * Queries all words of one direction by prefix off the main thread, chosen by loaderID.
     */
    static class WordsLoader extends CursorLoader {

        /**
         * Fixed when the loader is built, so the query picks its table by the direction that was
         * chosen then, even if the spinner moves during the load.
         */
        final int loaderID;
        final DBHelper db;
        final String filter;

        WordsLoader(Context context, DBHelper db, int id, String filter) {
            super(context);
            this.db = db;
            loaderID = id;
            this.filter = filter;
        }

        @Override
        protected Cursor onLoadInBackground() {
            // Runs on a worker thread, and the cursor returned here reaches onLoadFinished.
            return loaderID == LOADER_RUS ? db.getRusWords(filter) : db.getLakWords(filter);
        }
    }
}
