/*
 * Drives MainActivity against the sample dictionary. It checks the six Russian words in order,
 * narrowing by prefix with a highlight, and an empty result for an unmatched prefix. It then
 * switches to Lak and searches there. It also toggles the star of one row, with the favourite
 * count read back from the database, and taps a row so that Word is started from the captured
 * intent.
 */
package ru.alrania.slovar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrania.slovar.activity.MainActivity;
import ru.alrania.slovar.activity.Word;
import ru.alrania.slovar.data.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void searchesEitherDirectionByPrefixWithTheHighlight() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        assertEquals(Arrays.asList("вода", "дом", "луна", "мать", "отец", "солнце"), Ui.words(Ui.rows(main, 6)));
        // Mixed case still matches "мать", and the highlight span ends at 2, the length of the
        // query.
        Ui.search(main, "мА");
        Spanned word = (Spanned) Ui.rows(main, 1).get(0);
        assertEquals("мать", word.toString());
        BackgroundColorSpan highlight = word.getSpans(0, word.length(), BackgroundColorSpan.class)[0];
        assertEquals(2, word.getSpanEnd(highlight));
        // No word starts with this prefix, so the list is expected to be empty.
        Ui.search(main, "щщ");
        Ui.rows(main, 0);

        // The filter is cleared before switching, so the Lak list is compared in full: 6 rows,
        // with "барз" first.
        Ui.search(main, "");
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        assertEquals("барз", Ui.rows(main, 6).get(0).toString());
        // Lower-case input finds "шин" as well.
        Ui.search(main, "ш");
        assertEquals("шин", Ui.rows(main, 1).get(0).toString());
    }

    @Test
    public void starMarksAndUnmarksAFavourite() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.rows(main, 6);
        // A separate helper on the same database file reads what MainActivity wrote.
        DBHelper db = new DBHelper(main);
        star(main).performClick();
        // The icon changes only once the reload started by the click has delivered, so the test
        // waits for it instead of checking at once.
        Ui.await(() -> shadowOf(star(main).getDrawable()).getCreatedFromResId() == R.drawable.icon_star_yellow);
        // The two sample Russian favourites plus "дом" make 3. Unmarking it brings the count back
        // to 2.
        assertEquals(3, db.getFavoriteRusWords("").getCount());
        star(main).performClick();
        Ui.await(() -> shadowOf(star(main).getDrawable()).getCreatedFromResId() == R.drawable.icon_star_outline_black);
        assertEquals(2, db.getFavoriteRusWords("").getCount());
    }

    /**
     * The star of the second row, "дом", which is not a favourite in the sample.
     */
    private static ImageButton star(MainActivity main) {
        // getChildAt(1) is the second row laid out on screen.
        return (ImageButton) Ui.list(main).getChildAt(1).findViewById(R.id.btnfavorite);
    }

    @Test
    public void tapOnARowOpensItsWord() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        Ui.search(main, "Ш");
        Ui.rows(main, 1);
        // onItemClick puts this row's id and "lak" into the intent, so Word should show "шин" with
        // "вода".
        Ui.list(main).getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Word.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the started intent, so the test starts Word from it by hand.
        Word word = Ui.start(Word.class, opened);
        assertEquals("шин", ((TextView) word.findViewById(R.id.txtWord)).getText().toString());
        assertEquals("вода", ((TextView) word.findViewById(R.id.txtTranslation)).getText().toString());
    }
}
