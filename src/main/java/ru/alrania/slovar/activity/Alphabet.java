/*
 * Shows a grid of buttons that each play a short audio clip from the app's assets, on a screen
 * with a navigation drawer that leads to other activities. onCreate sets up the toolbar, the
 * drawer and the version label, creates the name-to-sound map and attaches one shared click
 * listener to every button. onResume builds a SoundPool that suits the device's API level and
 * loads each sN.mp3 asset under the key mSoundN. onPause releases that pool, so the clips are
 * loaded again on every resume. A click maps the button id to its key, looks up the sound ID and
 * passes it to playSound.
 */
package ru.alrania.slovar.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.alrania.slovar.R;

/**
 * Also acts as the navigation drawer's item listener, so menu selections come back to
 * onNavigationItemSelected.
 */
public class Alphabet extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Rebuilt in every onResume and released and set to null in every onPause, so it exists only
     * while the activity is resumed.
     */
    private SoundPool mSoundPool;
    /**
     * Taken from getAssets() in onResume before any clip is loaded, because loadSound reads
     * through it.
     */
    private AssetManager mAssetManager;
    /**
     * Maps keys such as "mSound7" to the sound ID that SoundPool.load returned for s7.mp3, or to
     * -1 when that file could not be opened. Entries are overwritten on each resume with IDs from
     * the new pool.
     */
    private Map<String, Integer> hasMap;
    /**
     * Holds the stream ID from the most recent successful play call, and playSound returns it.
     */
    private int mStreamID;

    /**
     * Only the pre-Lollipop constructor uses this value, as its maximum number of streams that can
     * play at once.
     */
    final int MAX_STREAMS = 1;

    /**
     * Runs once per activity instance. It wires up the views and creates the empty map, while the
     * sounds themselves are loaded later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's home button to the drawer. syncState makes its icon match
        // whether the drawer is currently open or closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The version label sits in the navigation view's first header, so it is reached through
        // getHeaderView(0) and not through the activity's own layout.
        TextView txtVersion = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtVersion);
        try {
            // If the package lookup throws NameNotFoundException, the stack trace is printed and
            // the label keeps whatever text the layout gave it.
            txtVersion.setText("Версия: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Every button below must also have a matching case in onClickListener and a matching
        // hasMap.put in onResume. The numbering skips some values (14, 23, 25, 27, 50–52), and the
        // same numbers are missing from all three places.
        hasMap = new HashMap<>();

        ((Button) findViewById(R.id.btn1)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn2)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn3)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn4)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn5)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn6)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn7)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn8)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn9)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn10)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn11)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn12)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn13)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn15)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn16)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn17)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn18)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn19)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn20)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn21)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn22)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn24)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn26)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn28)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn29)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn30)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn31)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn32)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn33)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn34)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn35)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn36)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn37)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn38)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn39)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn40)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn41)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn42)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn43)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn44)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn45)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn46)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn47)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn48)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn49)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn53)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn54)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn55)).setOnClickListener(onClickListener);

    }

/*
    Работа с звуком  */

    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Maps the clicked button's id to its map key. An id without a case falls through the
        // switch and nothing plays.
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn1:
                    // hasMap.get returns an Integer that is unboxed into playSound's int
                    // parameter. For example, if s1.mp3 failed to open, the stored -1 reaches
                    // playSound and is ignored there.
                    playSound(hasMap.get("mSound1"));
                    break;
                case R.id.btn2:
                    playSound(hasMap.get("mSound2"));
                    break;
                case R.id.btn3:
                    playSound(hasMap.get("mSound3"));
                    break;
                case R.id.btn4:
                    playSound(hasMap.get("mSound4"));
                    break;
                case R.id.btn5:
                    playSound(hasMap.get("mSound5"));
                    break;
                case R.id.btn6:
                    playSound(hasMap.get("mSound6"));
                    break;
                case R.id.btn7:
                    playSound(hasMap.get("mSound7"));
                    break;
                case R.id.btn8:
                    playSound(hasMap.get("mSound8"));
                    break;
                case R.id.btn9:
                    playSound(hasMap.get("mSound9"));
                    break;
                case R.id.btn10:
                    playSound(hasMap.get("mSound10"));
                    break;
                case R.id.btn11:
                    playSound(hasMap.get("mSound11"));
                    break;
                case R.id.btn12:
                    playSound(hasMap.get("mSound12"));
                    break;
                case R.id.btn13:
                    playSound(hasMap.get("mSound13"));
                    break;
                case R.id.btn15:
                    playSound(hasMap.get("mSound15"));
                    break;
                case R.id.btn16:
                    playSound(hasMap.get("mSound16"));
                    break;
                case R.id.btn17:
                    playSound(hasMap.get("mSound17"));
                    break;
                case R.id.btn18:
                    playSound(hasMap.get("mSound18"));
                    break;
                case R.id.btn19:
                    playSound(hasMap.get("mSound19"));
                    break;
                case R.id.btn20:
                    playSound(hasMap.get("mSound20"));
                    break;
                case R.id.btn21:
                    playSound(hasMap.get("mSound21"));
                    break;
                case R.id.btn22:
                    playSound(hasMap.get("mSound22"));
                    break;
                case R.id.btn24:
                    playSound(hasMap.get("mSound24"));
                    break;
                case R.id.btn26:
                    playSound(hasMap.get("mSound26"));
                    break;
                case R.id.btn28:
                    playSound(hasMap.get("mSound28"));
                    break;
                case R.id.btn29:
                    playSound(hasMap.get("mSound29"));
                    break;
                case R.id.btn30:
                    playSound(hasMap.get("mSound30"));
                    break;
                case R.id.btn31:
                    playSound(hasMap.get("mSound31"));
                    break;
                case R.id.btn32:
                    playSound(hasMap.get("mSound32"));
                    break;
                case R.id.btn33:
                    playSound(hasMap.get("mSound33"));
                    break;
                case R.id.btn34:
                    playSound(hasMap.get("mSound34"));
                    break;
                case R.id.btn35:
                    playSound(hasMap.get("mSound35"));
                    break;
                case R.id.btn36:
                    playSound(hasMap.get("mSound36"));
                    break;
                case R.id.btn37:
                    playSound(hasMap.get("mSound37"));
                    break;
                case R.id.btn38:
                    playSound(hasMap.get("mSound38"));
                    break;
                case R.id.btn39:
                    playSound(hasMap.get("mSound39"));
                    break;
                case R.id.btn40:
                    playSound(hasMap.get("mSound40"));
                    break;
                case R.id.btn41:
                    playSound(hasMap.get("mSound41"));
                    break;
                case R.id.btn42:
                    playSound(hasMap.get("mSound42"));
                    break;
                case R.id.btn43:
                    playSound(hasMap.get("mSound43"));
                    break;
                case R.id.btn44:
                    playSound(hasMap.get("mSound44"));
                    break;
                case R.id.btn45:
                    playSound(hasMap.get("mSound45"));
                    break;
                case R.id.btn46:
                    playSound(hasMap.get("mSound46"));
                    break;
                case R.id.btn47:
                    playSound(hasMap.get("mSound47"));
                    break;
                case R.id.btn48:
                    playSound(hasMap.get("mSound48"));
                    break;
                case R.id.btn49:
                    playSound(hasMap.get("mSound49"));
                    break;
                case R.id.btn53:
                    playSound(hasMap.get("mSound53"));
                    break;
                case R.id.btn54:
                    playSound(hasMap.get("mSound54"));
                    break;
                case R.id.btn55:
                    playSound(hasMap.get("mSound55"));
                    break;
            }
        }
    };

    /**
     * Used only on API 21 and above. It describes the clips as game sonification through
     * AudioAttributes and builds the pool with SoundPool.Builder.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // The builder is given no maximum stream count, so the pool uses the builder's default.
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    /**
     * Used below API 21, where SoundPool.Builder is not available. The third argument (0) is the
     * sample-rate quality setting of the old constructor.
     */
    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Plays the sound at full left and right volume, priority 1, no looping (loop 0) and normal
     * speed (rate 1f). Only positive IDs are played: the -1 from a failed load is skipped, and the
     * method then returns the previous stream ID unchanged.
     */
    private int playSound(int sound) {
        if (sound > 0) mStreamID = mSoundPool.play(sound, 1, 1, 1, 0, 1f);
        return mStreamID;
    }

    /**
     * Opens the asset as a file descriptor and registers it with the current pool. It returns the
     * pool's sound ID, or -1 after a toast naming the file when the asset cannot be opened.
     */
    private int loadSound(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = mAssetManager.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Не могу загрузить файл " + fileName, Toast.LENGTH_SHORT).show();
            return -1;
        }
        // SoundPool.load returns the ID right away while decoding goes on in the background. A tap
        // made just after resume can therefore be silent until the clip has finished loading.
        int soundID = mSoundPool.load(afd, 1);
        // Failing to close the descriptor is only logged, and the sound ID already obtained is
        // still returned.
        try {
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return soundID;
    }

    /**
     * The pool has to be created before the loadSound calls below, because each load goes into
     * mSoundPool.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Для версии API < 21 используем старый конструктор, иначе новый
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) createOldSoundPool();
        else createNewSoundPool();

        // Needed before the first loadSound call, which opens files through this manager.
        mAssetManager = getAssets();

        // Each key mSoundN is paired with the asset sN.mp3. This list must match the button ids
        // handled in onClickListener, with the same numbers left out.
        hasMap.put("mSound1", loadSound("s1.mp3"));
        hasMap.put("mSound2", loadSound("s2.mp3"));
        hasMap.put("mSound3", loadSound("s3.mp3"));
        hasMap.put("mSound4", loadSound("s4.mp3"));
        hasMap.put("mSound5", loadSound("s5.mp3"));
        hasMap.put("mSound6", loadSound("s6.mp3"));
        hasMap.put("mSound7", loadSound("s7.mp3"));
        hasMap.put("mSound8", loadSound("s8.mp3"));
        hasMap.put("mSound9", loadSound("s9.mp3"));
        hasMap.put("mSound10", loadSound("s10.mp3"));
        hasMap.put("mSound11", loadSound("s11.mp3"));
        hasMap.put("mSound12", loadSound("s12.mp3"));
        hasMap.put("mSound13", loadSound("s13.mp3"));
        hasMap.put("mSound15", loadSound("s15.mp3"));
        hasMap.put("mSound16", loadSound("s16.mp3"));
        hasMap.put("mSound17", loadSound("s17.mp3"));
        hasMap.put("mSound18", loadSound("s18.mp3"));
        hasMap.put("mSound19", loadSound("s19.mp3"));
        hasMap.put("mSound20", loadSound("s20.mp3"));
        hasMap.put("mSound21", loadSound("s21.mp3"));
        hasMap.put("mSound22", loadSound("s22.mp3"));
        hasMap.put("mSound24", loadSound("s24.mp3"));
        hasMap.put("mSound26", loadSound("s26.mp3"));
        hasMap.put("mSound28", loadSound("s28.mp3"));
        hasMap.put("mSound29", loadSound("s29.mp3"));
        hasMap.put("mSound30", loadSound("s30.mp3"));
        hasMap.put("mSound31", loadSound("s31.mp3"));
        hasMap.put("mSound32", loadSound("s32.mp3"));
        hasMap.put("mSound33", loadSound("s33.mp3"));
        hasMap.put("mSound34", loadSound("s34.mp3"));
        hasMap.put("mSound35", loadSound("s35.mp3"));
        hasMap.put("mSound36", loadSound("s36.mp3"));
        hasMap.put("mSound37", loadSound("s37.mp3"));
        hasMap.put("mSound38", loadSound("s38.mp3"));
        hasMap.put("mSound39", loadSound("s39.mp3"));
        hasMap.put("mSound40", loadSound("s40.mp3"));
        hasMap.put("mSound41", loadSound("s41.mp3"));
        hasMap.put("mSound42", loadSound("s42.mp3"));
        hasMap.put("mSound43", loadSound("s43.mp3"));
        hasMap.put("mSound44", loadSound("s44.mp3"));
        hasMap.put("mSound45", loadSound("s45.mp3"));
        hasMap.put("mSound46", loadSound("s46.mp3"));
        hasMap.put("mSound47", loadSound("s47.mp3"));
        hasMap.put("mSound48", loadSound("s48.mp3"));
        hasMap.put("mSound49", loadSound("s49.mp3"));
        hasMap.put("mSound53", loadSound("s53.mp3"));
        hasMap.put("mSound54", loadSound("s54.mp3"));
        hasMap.put("mSound55", loadSound("s55.mp3"));

    }

    /**
     * Releasing the pool frees the loaded clips. The next onResume then builds a new pool and
     * replaces every sound ID in hasMap, because IDs from the released pool no longer refer to
     * anything.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mSoundPool.release();
        mSoundPool = null;
    }

    /**
     * Pressing Back first closes an open drawer. Only when the drawer is already closed does it
     * fall through to the default behavior.
     */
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
     * Each recognized item starts its activity and finishes this one, so this screen is not left
     * underneath the new one. An unrecognized id only closes the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_add) {
            startActivity(new Intent(Alphabet.this, Add.class));
            finish();
        } else if (id == R.id.nav_favorites) {
            startActivity(new Intent(Alphabet.this, Favorites.class));
            finish();
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(Alphabet.this, About.class));
            finish();
        }
        // The drawer is closed even after finish() has been called, and returning true marks the
        // selected item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
