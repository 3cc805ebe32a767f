/*
 * Drives the search screen under Robolectric: each test starts the app, opens search, types
 * queries and taps the match-mode tabs, result rows, history rows and the clear-history dialog. It
 * then checks list counts, the count label, the started intents and rows of the history table. The
 * expected numbers come from the bundled idiom data, e.g. eight idioms contain 马, two of them
 * start with it and two end with it.
 */
package com.galrivia.chengyucidian;

import static com.galrivia.chengyucidian.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.chengyucidian.activity.SearchActivity;
import com.galrivia.chengyucidian.activity.WordActivity;
import com.galrivia.chengyucidian.view.SelfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search by word, pinyin and initials, its match modes, and the history it keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Switches the current results to the given mode tab and returns how many rows the same list
     * then holds, so a mode is checked without retyping the query.
     */
    private static int matches(SearchActivity search, ListView results, int tab) {
        tap(search, tab);
        return results.getCount();
    }

    @Test
    public void everyKindOfInputMatchesAnywhereAtTheStartOrAtTheEnd() {
        SearchActivity search = openSearch(startApp());
        // traditional 馬 is searched as 马; lowercase goes to yinbiao, uppercase to the initials
        for (String input : new String[]{"馬", "ma", "M"}) {
            ListView results = type(search, input);
            // All three inputs must reach the same eight idioms, so the traditional, pinyin and
            // initials paths are proven equal.
            assertEquals(input, 8, results.getCount());
            assertEquals(input, 2, matches(search, results, R.id.tv_start));
            assertEquals(input, 2, matches(search, results, R.id.tv_end));
            // The all tab has to be tapped last: the chosen mode outlives typing, so leaving end
            // selected would make the next input's first count 2, not 8.
            assertEquals(input, 8, matches(search, results, R.id.tv_all));
        }
        assertEquals("共找到8条结果", text(search, R.id.text_count));
        // Keeps the cursor behind the 马 results so the test can check that a new query closes it
        // once its results are replaced.
        Cursor shown = ((CursorAdapter) type(search, "马").getAdapter()).getCursor();
        type(search, "马到");
        assertTrue("the replaced results are closed", shown.isClosed());
    }

    @Test
    public void typingKeepsTheHighlightedMode() {
        SearchActivity search = openSearch(startApp());
        type(search, "马");
        tap(search, R.id.tv_end);
        // With end selected, ma gives its two end matches; clearing the box and typing again must
        // not reset the mode.
        assertEquals(2, type(search, "ma").getCount());
        type(search, "");
        assertEquals(2, type(search, "ma").getCount());
        // The selected tab is recognised by its white text.
        int white = search.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) search.findViewById(R.id.tv_end)).getCurrentTextColor());
    }

    @Test
    public void resultOpensTheIdiomAndIsRecordedOnce() {
        SearchActivity search = openSearch(startApp());
        ListView results = type(search, "画龙");
        // The same row is tapped twice, yet only one history row may exist for the idiom; the
        // first intent carries the idiom and its similar idiom as extras.
        Intent word = tapRow(results, 0);
        tapRow(results, 0);
        assertEquals("画龙点睛", word.getStringExtra("word"));
        assertEquals("锦上添花", word.getStringExtra("similar"));
        assertEquals(1, rows("select * from history where word = ?", "画龙点睛"));
    }

    @Test
    public void emptyBoxShowsHistoryThatOpensAndIsClearedOnlyOnYes() {
        SearchActivity search = openSearch(startApp());
        // Opens two idioms so that history holds exactly two entries, with 守株待兔 first.
        tapRow(type(search, "守株"), 0);
        tapRow(type(search, "对牛"), 0);
        ListView history = search.findViewById(R.id.list_history);
        // An empty query swaps the result list for the history panel.
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_words).getVisibility());
        assertEquals(2, history.getCount());
        // Row 1 is 对牛弹琴, the idiom opened second; reopening it from history still leaves a single
        // row for it.
        assertEquals("对牛弹琴", tapRow(history, 1).getStringExtra("word"));
        assertEquals(1, rows("select * from history where word = ?", "对牛弹琴"));

        tap(search, R.id.btn_delete_history);
        SelfDialog ask = (SelfDialog) ShadowDialog.getLatestDialog();
        // Declining the dialog must keep both history rows.
        ask.findViewById(R.id.no).performClick();
        assertEquals(2, rows("select * from history"));
        tap(search, R.id.btn_delete_history);
        // Confirming must empty the table and also the history list already on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, rows("select * from history"));
        assertEquals(0, history.getCount());
    }
}
