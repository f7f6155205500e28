/*
 * Checks Favorites against the sample flags. It lists the Russian favourites in order and ignores
 * a result that arrives from the other direction's loader. It filters by prefix, removes one
 * favourite with its star, and shows the single Lak favourite after switching. The second test
 * clears every flag first and expects the note to be shown and the list hidden.
 */
package ru.alrania.slovar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.alrania.slovar.activity.Favorites;
import ru.alrania.slovar.data.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void listsFiltersAndRemovesFavouritesOfTheChosenDirection() {
        Favorites favorites = Ui.start(Favorites.class, new Intent());
        // The sample's Russian favourites are вода and мать, in that order.
        assertEquals(Arrays.asList("вода", "мать"), Ui.words(Ui.rows(favorites, 2)));
        // A late delivery from the Lak loader leaves the chosen Russian rows in place.
        favorites.onLoadFinished(favorites.getSupportLoaderManager().getLoader(1), new DBHelper(favorites).getFavoriteLakWords(""));
        // The Lak cursor has one row, yet the adapter still counts the two Russian rows, because
        // loader 1 is not the spinner's position.
        assertEquals(2, Ui.list(favorites).getAdapter().getItemCount());
        Ui.search(favorites, "м");
        assertEquals(Arrays.asList("мать"), Ui.words(Ui.rows(favorites, 1)));
        Ui.search(favorites, "");
        Ui.rows(favorites, 2);
        // The star of the first row, вода, is pressed, which leaves only мать.
        Ui.list(favorites).getChildAt(0).findViewById(R.id.btnfavorite).performClick();
        assertEquals(Arrays.asList("мать"), Ui.words(Ui.rows(favorites, 1)));

        ((Spinner) favorites.findViewById(R.id.favoritesSpinner)).setSelection(1);
        // The Lak rows arrive only after the restarted load, so the test waits until the single
        // Lak favourite, къатта, is shown.
        Ui.await(() -> Ui.words(Ui.rows(favorites, 1)).equals(Arrays.asList("къатта")));
    }

    @Test
    public void showsTheNoteWhenThereAreNoFavourites() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // The flags are cleared before the screen starts, so its very first load is already empty.
        db.myDataBase.execSQL("UPDATE ruslak SET favorites = 0");
        db.myDataBase.execSQL("UPDATE lakrus SET favorites = 0");
        Favorites favorites = Ui.start(Favorites.class, new Intent());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.txtInfo).getVisibility());
        assertEquals(View.INVISIBLE, Ui.list(favorites).getVisibility());
    }
}
