/*
 * Test helpers that act as the user does, on Robolectric's main looper. They start the app, tap
 * views and rows, type into search, and read back the intent each tap starts. Some steps idle the
 * looper afterwards, so posted work has run before the caller checks. started takes the next
 * recorded intent, so each intent can be read only once. rows opens the app's database file to
 * count matching rows.
 */
package com.galrivia.chengyucidian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.chengyucidian.activity.SearchActivity;
import com.galrivia.chengyucidian.activity.WordActivity;
import com.galrivia.chengyucidian.tools.ToolsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user's steps, as the tests take them through the app. */
public class Jobs {
    public static void idle() {
        // Runs every task queued on the main looper so far. Robolectric's paused looper needs this
        // after actions that post work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity startApp() {
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static Intent started() {
        // Removes and returns the oldest started intent not yet taken, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row shown on the screen and gives the intent it starts. */
    public static Intent tapRow(AdapterView<?> list, int position) {
        // getChildAt counts from the first visible row, so only rows on screen can be tapped; a
        // scrolled-off position gives a null row.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The id comes from the adapter, such as a cursor's _id, as a real tap would pass it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return started();
    }

    /** Taps an item of the index tab shown in main: the group's grid item with that text. */
    public static Intent tapIndex(MainActivity main, int group, String item) {
        ListView index = main.findViewById(R.id.pinyin_listview);
        // Builds the group's row fresh with getView and taps inside its grid, without that row
        // having to be on screen.
        GridView grid = index.getAdapter().getView(group, null, index).findViewById(R.id.list_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (item.equals(((TextView) view.findViewById(R.id.item_text)).getText().toString())) {
                // The position is passed as the id too; the first grid item whose text matches
                // wins.
                grid.performItemClick(view, i, i);
                return started();
            }
        }
        // Fails the test at once when no grid item has the text.
        throw new AssertionError(item + " is not in group " + group);
    }

    public static SearchActivity openSearch(MainActivity main) {
        tap(main, R.id.btn_search);
        return open(SearchActivity.class, started());
    }

    public static ListView type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.input)).setText(text);
        // Lets the work posted by the text change run before the list is read.
        idle();
        return search.findViewById(R.id.list_words);
    }

    /** Searches the idiom from the main screen and opens the first result. */
    public static WordActivity openWord(MainActivity main, String word) {
        // Opens the row at position 0, the first search result.
        return open(WordActivity.class, tapRow(type(openSearch(main), word), 0));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int rows(String sql, String... args) {
        // Opens the same dictoray.db3 file the app uses and closes it after counting.
        SQLiteDatabase db = ToolsHelper.openDB(RuntimeEnvironment.getApplication());
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // The number of rows matched, not the number of columns or a value.
            return cursor.getCount();
        } finally {
            db.close();
        }
    }
}
