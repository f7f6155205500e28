package ru.alrania.slovar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the tests do as a user would: start a screen, wait for its loaders, read and type into it.
 */
final class Ui {

    private Ui() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the screen through create, start and resume, so its loaders are already
        // running when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent word(long id, String type) {
        return new Intent().putExtra("id", id).putExtra("type", type);
    }

    /**
     * The loaders query on a background thread and deliver on the main looper. The state must
     * still hold a moment later, since a restarted loader first empties the list.
     */
    static void await(BooleanSupplier done) {
        // Up to 500 rounds, each sleeping 5 ms and idling 10 ms, so roughly 2.5 s of real time
        // before the final check.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle(10);
        }
        settle(100);
        assertTrue(done.getAsBoolean());
    }

    private static void settle(long millis) {
        try {
            // The real sleep gives the background query thread time to run. Idling only advances
            // the main looper's clock.
            Thread.sleep(millis / 2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rvList);
    }

    /**
     * Waits for the list to hold this many rows and gives their words as the adapter binds them.
     */
    static List<CharSequence> rows(Activity activity, int count) {
        RecyclerView list = list(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        await(() -> adapter.getItemCount() == count);
        List<CharSequence> words = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Builds and binds a fresh holder for each row instead of reading laid-out children,
            // so rows outside the visible area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            words.add(((TextView) holder.itemView.findViewById(R.id.txtWord)).getText());
        }
        return words;
    }

    static List<String> words(List<CharSequence> rows) {
        return rows.stream().map(String::valueOf).toList();
    }

    static void search(Activity activity, String text) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }
}
