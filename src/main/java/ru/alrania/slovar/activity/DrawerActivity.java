package ru.alrania.slovar.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import ru.alrania.slovar.R;

/**
 * The drawer of the screens that were added to the first ones, set up as each of those sets up its
 * own: toolbar toggle, header version, Back closing an open drawer first, and the drawer's items.
 */
abstract class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Called after setContentView, with a layout that has drawer_layout, toolbar and nav_view.
     */
    protected void setUpDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match whether the drawer is open or closed right now.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.txtVersion)).setText(version());
    }

    /**
     * Used by the drawer header and About. Gives "" when the package is not found, so the header
     * then shows nothing.
     */
    protected String version() {
        try {
            return "Версия: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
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

    /**
     * The dictionary stays below the screen it opens, since nothing leads back to it; every other
     * screen replaces itself with the one chosen, as the first screens do.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = id == R.id.nav_add ? Add.class
                : id == R.id.nav_alphabet ? Alphabet.class
                : id == R.id.nav_favorites ? Favorites.class
                : id == R.id.nav_about ? About.class : null;
        // Choosing the screen already shown, or an item with no screen, only closes the drawer.
        if (screen != null && screen != getClass()) {
            startActivity(new Intent(this, screen));
            // Finished only after the new screen is started. MainActivity is never finished here.
            if (getClass() != MainActivity.class) {
                finish();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so NavigationView shows it selected.
        return true;
    }
}
