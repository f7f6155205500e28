/*
 * Covers changing an entry and adding one. The first test opens Word for Russian row 2 and presses
 * Edit, then starts Edit from the captured intent. It saves a changed translation, and Word shows
 * the change after a restart. It then checks that a cleared word is refused without starting
 * anything, and that a save with sendCheck ticked starts a chooser. The second test adds entries
 * to both directions, including refused attempts, and reads the results back through
 * MainActivity's search.
 */
package ru.alrania.slovar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.alrania.slovar.activity.Add;
import ru.alrania.slovar.activity.Edit;
import ru.alrania.slovar.activity.MainActivity;
import ru.alrania.slovar.activity.Word;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    @Test
    public void editsAWordFromItsScreen() {
        // setup() runs create, start and resume, so Word has already read "дом" from the table.
        ActivityController<Word> shown = Robolectric.buildActivity(Word.class, Ui.word(2, "rus")).setup();
        shown.get().findViewById(R.id.btnEdit).performClick();
        Intent opened = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(Edit.class.getName(), opened.getComponent().getClassName());
        // Word is paused and stopped as if Edit covered it. The later restart().start().resume()
        // replays the resume that rereads the row.
        shown.pause().stop();
        Edit edit = Ui.start(Edit.class, opened);
        TextView word = (TextView) edit.findViewById(R.id.txtSearch);
        EditText translation = (EditText) edit.findViewById(R.id.txtMultiLine);
        assertEquals("дом", word.getText().toString());
        assertEquals("къатта", translation.getText().toString());

        // The text is saved trimmed and lower-cased, which the check after Word's restart shows as
        // "къатта, мина".
        translation.setText(" Къатта, МИНА ");
        edit.findViewById(R.id.btnEdit).performClick();
        assertEquals("Слово \"дом\" отредактировано", ShadowToast.getTextOfLatestToast());
        shown.restart().start().resume();
        assertEquals("къатта, мина", text(shown.get(), R.id.txtTranslation));

        // Clearing empties the word field.
        edit.findViewById(R.id.btnClear).performClick();
        assertEquals("", word.getText().toString());
        ((CheckBox) edit.findViewById(R.id.sendCheck)).setChecked(true);
        edit.findViewById(R.id.btnEdit).performClick();
        assertEquals("Введите слово", ShadowToast.getTextOfLatestToast());
        // The refused save starts nothing, even with sendCheck ticked.
        assertNull(shadowOf(edit).getNextStartedActivity());
        // A fresh resume still reads "дом", so the refused save left the row alone.
        shown.pause().resume();
        assertEquals("дом", text(shown.get(), R.id.txtWord));
        word.setText("дом");
        edit.findViewById(R.id.btnEdit).performClick();
        // With the word restored, saving with sendCheck ticked starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(edit).getNextStartedActivity().getAction());
    }

    @Test
    public void addsAWordToEitherDirectionAndRefusesAnEmptyField() {
        Add add = Ui.start(Add.class, new Intent());
        EditText word = (EditText) add.findViewById(R.id.txtWord);
        EditText translation = (EditText) add.findViewById(R.id.txtTranslation);
        // The word is saved trimmed as "гора" and the translation lower-cased as "зунтту".
        word.setText(" гора ");
        translation.setText("Зунтту");
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("Слово \"гора\" добавлено", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.addSpinner)).setSelection(1);
        word.setText("зунтту");
        translation.setText("");
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("Введите перевод слова", ShadowToast.getTextOfLatestToast());
        translation.setText("гора");
        // This attempt succeeds, and it is the one Lak row that the final count adds.
        add.findViewById(R.id.btnAdd).performClick();
        word.setText("");
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("Введите слово", ShadowToast.getTextOfLatestToast());

        // Searching the Russian direction for "гор" finds exactly "гора", so the first add went to
        // ruslak.
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.search(main, "гор");
        assertEquals(Arrays.asList("гора"), Ui.words(Ui.rows(main, 1)));
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        Ui.search(main, "");
        // The six sample rows and the one added: the refused ones added nothing.
        Ui.rows(main, 7);
    }

    /**
     * Reads the current text of a TextView on any screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
