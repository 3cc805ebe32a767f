/*
 * Tests favorites through the user steps in Jobs and checks the favorite and history tables
 * directly with rows. The star test reads which drawable the star ImageView was made from, to tell
 * a marked idiom from an unmarked one. The tab test adds three idioms, opens one, and removes one
 * by long press. It then checks that the clear-all dialog keeps the rows on no and empties the
 * table on yes.
 */
package com.galrivia.chengyucidian;

import static com.galrivia.chengyucidian.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrivia.chengyucidian.activity.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The star on the detail screen and the favorites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private static int star(WordActivity word) {
        // getCreatedFromResId gives the drawable resource the image came from. As the steps below
        // show, collection_button marks a favorite and cancel_collection_button an idiom that is
        // not one.
        return shadowOf(((ImageView) word.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starAddsAndRemovesTheIdiom() {
        WordActivity word = openWord(startApp(), "守株待兔");
        assertEquals(R.drawable.cancel_collection_button, star(word));
        tap(word, R.id.favorite);
        assertEquals(R.drawable.collection_button, star(word));
        assertEquals(1, rows("select * from favorite where word = ?", "守株待兔"));
        tap(word, R.id.favorite);
        assertEquals(R.drawable.cancel_collection_button, star(word));
        // Zero rows in the whole table: the second tap deleted the row rather than adding another.
        assertEquals(0, rows("select * from favorite"));
    }

    @Test
    public void favoritesTabOpensRemovesAndClearsTheIdioms() {
        MainActivity main = startApp();
        tap(main, R.id.tab_favorite);
        // The empty marker shows while the favorite table has no rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyEmpty).getVisibility());
        for (String idiom : new String[]{"马到成功", "千军万马", "对牛弹琴"}) {
            tap(openWord(main, idiom), R.id.favorite);
        }
        // Tapping the tab again builds a new fragment, which reads the three rows just added.
        tap(main, R.id.tab_favorite);
        ListView list = main.findViewById(R.id.pinyin_listview);
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, main.findViewById(R.id.historyEmpty).getVisibility());

        // the listeners are called as a key press calls them, with the cursor where the list left it
        list.getOnItemClickListener().onItemClick(list, list.getChildAt(1), 1, 2);
        assertEquals("千军万马", started().getStringExtra("word"));
        // Opening a word from favorites also records it in history, once.
        assertEquals(1, rows("select * from history where word = ?", "千军万马"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 3);
        assertEquals(0, rows("select * from favorite where word = ?", "对牛弹琴"));
        // The list shrinks at once, so the long press also refreshes the list's data.
        assertEquals(2, list.getCount());

        tap(main, R.id.delete_all);
        // No on the confirm dialog leaves both remaining favorites in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, rows("select * from favorite"));
        tap(main, R.id.delete_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, rows("select * from favorite"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyEmpty).getVisibility());
    }
}
