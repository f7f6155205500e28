/*
 * Runs DBHelper under Robolectric against the sample dictionary. The first test checks that
 * building a helper leaves slovar.db in the database path, and that a row inserted through one
 * helper is still seen by a second helper, even after createDataBase runs again. It also checks
 * that openDataBase opens that same file read-only. The second test checks the row count of each
 * query method.
 */
package ru.alrania.slovar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.alrania.slovar.data.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesTheDictionaryOnFirstUseAndKeepsItAfter() throws Exception {
        DBHelper first = new DBHelper(context);
        assertTrue(context.getDatabasePath("slovar.db").exists());
        // The sample lakrus table holds 6 rows, as getOnlyLakWords shows in the next test, so this
        // insert makes 7.
        first.myDataBase.execSQL("INSERT INTO lakrus (word, translation, favorites) VALUES ('зунтту', 'гора', 1)");
        first.close();

        DBHelper again = new DBHelper(context);
        assertEquals(7, again.getAllData("lakrus").getCount());
        again.openDataBase();
        assertTrue(again.myDataBase.isReadOnly());
        assertEquals(context.getDatabasePath("slovar.db").getPath(), again.myDataBase.getPath());
        // The count stays at 7, so running createDataBase on an existing file keeps the inserted
        // row.
        again.createDataBase();
        assertEquals(7, again.getAllData("lakrus").getCount());
    }

    @Test
    public void answersEachQueryFromItsTable() {
        DBHelper db = new DBHelper(context);
        // Prefixes are passed upper-case here.
        assertEquals(1, db.getRusWords("ОТ").getCount());
        assertEquals(2, db.getLakWords("Б").getCount());
        Cursor words = db.getOnlyLakWords();
        assertEquals(1, words.getColumnCount());
        assertEquals(6, words.getCount());
        assertEquals(6, db.getOnlyRusWords().getCount());
        // The sample has two Russian favourites, вода and мать, and only вода starts with "В". The
        // one Lak favourite does not start with "Ш".
        assertEquals(2, db.getFavoriteRusWords("").getCount());
        assertEquals(1, db.getFavoriteRusWords("В").getCount());
        assertEquals(1, db.getFavoriteLakWords("").getCount());
        assertEquals(0, db.getFavoriteLakWords("Ш").getCount());
    }
}
