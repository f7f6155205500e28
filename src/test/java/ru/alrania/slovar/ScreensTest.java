/*
 * Checks the alphabet screen's letter buttons, the version on the About screen and in every drawer
 * header, and the drawer items. The dictionary stays open after each drawer item, while another
 * screen finishes after its item. It also checks that Back first closes an open drawer and only
 * then finishes the screen.
 */
package ru.alrania.slovar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.alrania.slovar.activity.About;
import ru.alrania.slovar.activity.Add;
import ru.alrania.slovar.activity.Alphabet;
import ru.alrania.slovar.activity.Edit;
import ru.alrania.slovar.activity.Favorites;
import ru.alrania.slovar.activity.MainActivity;
import ru.alrania.slovar.activity.Word;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void alphabetLoadsAndPlaysEveryLetter() {
        Alphabet alphabet = Ui.start(Alphabet.class, new Intent());
        // Starting the screen shows no toast.
        assertNull(ShadowToast.getLatestToast());
        int buttons = 0;
        // Looks up btn1 to btn55 by name. Names with no button give no view and are skipped, and
        // 48 of the 55 exist.
        for (int n = 1; n <= 55; n++) {
            Button letter = (Button) alphabet.findViewById(alphabet.getResources().getIdentifier("btn" + n, "id", alphabet.getPackageName()));
            if (letter != null) {
                buttons++;
                // Every existing letter is clicked, so a click that throws fails the test.
                letter.performClick();
            }
        }
        assertEquals(48, buttons);
        assertEquals("А", ((Button) alphabet.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Я", ((Button) alphabet.findViewById(R.id.btn55)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        About about = Ui.start(About.class, new Intent());
        // The string is version()'s prefix plus the versionName of the package under test.
        assertEquals("Версия: 1.0", ((TextView) about.findViewById(R.id.txtAboutVersion)).getText().toString());
    }

    @Test
    public void everyScreenHasTheDrawer() {
        for (Activity screen : Arrays.asList(Ui.start(Alphabet.class, new Intent()), Ui.start(Favorites.class, new Intent()),
                Ui.start(Edit.class, Ui.word(1, "lak")), Ui.start(Word.class, Ui.word(1, "lak")),
                Ui.start(Add.class, new Intent()), Ui.start(About.class, new Intent()))) {
            // The same header text on six screens shows that each one set up the drawer.
            assertEquals("Версия: 1.0", ((TextView) nav(screen).getHeaderView(0).findViewById(R.id.txtVersion)).getText().toString());
        }
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        for (Class<?> target : Arrays.asList(Add.class, Alphabet.class, Favorites.class, About.class)) {
            // A menu id is "nav_" plus the lower-cased class name, for example About gives
            // nav_about.
            int item = main.getResources().getIdentifier("nav_" + target.getSimpleName().toLowerCase(), "id", main.getPackageName());
            // This calls onNavigationItemSelected as a tap on the item would.
            nav(main).getMenu().performIdentifierAction(item, 0);
            assertEquals(target.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Four navigations leave MainActivity unfinished, because the drawer never finishes the
        // dictionary.
        assertFalse(main.isFinishing());
        Alphabet alphabet = Ui.start(Alphabet.class, new Intent());
        nav(alphabet).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        assertEquals(Favorites.class.getName(), shadowOf(alphabet).getNextStartedActivity().getComponent().getClassName());
        // Alphabet finishes after starting Favorites, so it does not stay under it.
        assertTrue(alphabet.isFinishing());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, with no animation.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, this Back only closes the drawer.
        main.onBackPressed();
        // Robolectric draws no frames, and the drawer slides shut as DrawerLayout draws.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // The drawer is now closed, so Back reaches the default and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static NavigationView nav(Activity screen) {
        return (NavigationView) screen.findViewById(R.id.nav_view);
    }
}
